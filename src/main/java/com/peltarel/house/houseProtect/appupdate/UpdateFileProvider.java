package com.peltarel.house.houseProtect.appupdate;

import android.support.v4.content.FileProvider;

/**
 * FileProvider of DownloadService's second authority: a FileProvider serves the one authority it
 * is declared with, so each authority has its own provider class in the manifest.
 */
public class UpdateFileProvider extends FileProvider {
}
