// Stand-in for the version-check library's cancel callback (the library is not served by any registry).
package com.allenliu.versionchecklib.callback;

public interface CancelClickListener {
    void onCancelClick();
}
