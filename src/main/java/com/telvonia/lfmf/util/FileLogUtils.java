package com.telvonia.lfmf.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 把一段文字追加写入日志目录下的文件
 * <p>
 * The directory is the one MyBaseActivity's log4j file uses: &lt;external storage&gt;/lfmf_log.
 * Whether it can be written depends on the storage state and permission; a failed write is only
 * logged.
 */
public class FileLogUtils {

    private static final String TAG = "FileLogUtils";

    private FileLogUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void writeLog(String content, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "lfmf_log");
        // Without a mounted, writable external storage or permission the directory cannot be made,
        // and the text is dropped.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return;
        }
        Writer writer = null;
        try {
            // The true argument appends, so every call grows the same file; nothing here caps its
            // size.
            writer = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName), true), "UTF-8");
            // String.valueOf writes a null content as the text "null" rather than throwing.
            writer.write(String.valueOf(content));
            writer.write("\n");
            writer.flush();
        } catch (IOException e) {
            Log.e(TAG, "writeLog failed: " + fileName, e);
        } finally {
            if (writer != null) {
                try {
                    // Data was already flushed, so a failure while closing is ignored.
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
