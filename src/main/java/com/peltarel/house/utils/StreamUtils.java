/*
 * Closes streams without throwing, and copies one file to another through buffered streams,
 * reporting success as a boolean. copyFile relies on close to release both streams whatever
 * happens.
 */
package com.peltarel.house.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class StreamUtils {
    public static void close(Closeable... io) {
        // A null or empty argument list does nothing.
        if (io == null || io.length == 0) return;
        for (int i = 0, len = io.length; i < len; i++) {
            // Null entries are skipped, and a failure closing one stream is printed without
            // stopping the rest.
            if (io[i] != null) {
                try {
                    io[i].close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public static boolean copyFile(File srcFile, File saveFile) {
        boolean flag = false;
        File parentFile = saveFile.getParentFile();
        // The target's parent directory must exist or be created; otherwise false is returned and
        // the source is never opened.
        if (parentFile.exists() || parentFile.mkdirs()) {
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(srcFile));
                bos = new BufferedOutputStream(new FileOutputStream(saveFile));
                // Copies in 4096-byte chunks (1024 << 2).
                byte[] bytes = new byte[1024 << 2];
                int len = 0;
                while ((len = bis.read(bytes)) != -1) {
                    bos.write(bytes, 0, len);
                }
                bos.flush();
                // Success is reported only after every chunk is written and flushed; an
                // IOException leaves false, and any partly written target stays on disk.
                flag = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                close(bis, bos);
            }
        }

        return flag;
    }
}
