// Stand-in for the version-check library's commit callback (the library is not served by any registry).
package com.allenliu.versionchecklib.callback;

public interface CommitClickListener {
    void onCommitClick();
}
