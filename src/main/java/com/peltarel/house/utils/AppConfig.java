/*
 * Holds the app folder name and the download path built from it under external storage, ending
 * with a separator.
 */
package com.peltarel.house.utils;

import android.os.Environment;

import java.io.File;

public class AppConfig {

    public static final String APP_DEF_DIR = "/HProc";

    // 应用的下载目录
    public static final String APP_DOWNLOAD_FILE_PATH = Environment.getExternalStorageDirectory() + APP_DEF_DIR + File.separator + "download" + File.separator;
}
