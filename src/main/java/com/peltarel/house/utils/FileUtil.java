/*
 * Measures how many bytes a directory tree holds, and turns a byte count into a short text with
 * two decimals and a unit.
 */
package com.peltarel.house.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtil {

    /*
     * 获取文件夹的大小
     */
    public static long getDirSize(File dir) {
        // A null or non-directory argument yields 0, not the file's own length.
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        File[] files = dir.listFiles();
        // listFiles can return null, for example on an I/O error; that case counts as an empty
        // directory.
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    dirSize += file.length();
                } else if (file.isDirectory()) {
                    // A subdirectory adds its own entry length, then everything beneath it through
                    // recursion.
                    dirSize += file.length();
                    dirSize += getDirSize(file); // 递归调用继续统计
                }
            }
        }
        return dirSize;
    }

    public static String formatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        String wrongSize = "0KB";
        if (fileS <= 0) {
            return wrongSize;
        }
        // Each branch divides by the unit below the next threshold, so 1536 gives 1.5, formatted
        // as "1.50KB"; zero or negative input already returned "0KB" above.
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

}
