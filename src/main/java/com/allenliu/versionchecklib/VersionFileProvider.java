/*
 * Declares a FileProvider subclass that inherits all its behaviour unchanged.
 */
package com.allenliu.versionchecklib;

import androidx.core.content.FileProvider;

public class VersionFileProvider extends FileProvider {

}
