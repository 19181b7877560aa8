/*
 * Adds no behaviour to FileProvider; all file sharing comes from the inherited implementation.
 */
package com.mivorio.dev552033.app901000;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
