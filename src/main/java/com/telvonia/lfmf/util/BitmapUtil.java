/*
 * Writes a Bitmap to a file, either at a given path or under a name in the app's cache directory,
 * and returns the absolute path or null. Both entry points pick a format and quality, then hand
 * off to write. write creates missing parent directories, compresses into a stream and closes it
 * even when writing fails.
 */
package com.telvonia.lfmf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片到文件
 */
public class BitmapUtil {

    private static final String TAG = "BitmapUtil";

    /** JPEG quality used when a photo is saved compressed (for upload). */
    private static final int COMPRESS_QUALITY = 80;

    private BitmapUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 保存到指定路径。路径以 .png 结尾时存 PNG，否则存 JPEG
     *
     * @return 文件路径；保存失败返回 null
     */
    public static String saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return null;
        }
        // Case-insensitive suffix check: "a.PNG" saves as lossless PNG at quality 100, while
        // "a.jpg" or a name with no suffix saves as JPEG at 80.
        boolean png = path.toLowerCase().endsWith(".png");
        File file = new File(path);
        if (write(bitmap, file, png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, png ? 100 : COMPRESS_QUALITY)) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * 以 fileName 保存到应用的缓存目录（有外部缓存目录时用外部的）
     *
     * @param compress true 存为压缩的 JPEG（用于上传），false 存为无损 PNG
     * @return 保存后的绝对路径；保存失败返回 null
     */
    public static String saveBitmap(Context context, String fileName, Bitmap bitmap, boolean compress) {
        if (context == null || fileName == null || bitmap == null) {
            return null;
        }
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is not available, so the internal
        // cache is the fallback.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, fileName);
        boolean saved = compress
                ? write(bitmap, file, Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY)
                : write(bitmap, file, Bitmap.CompressFormat.PNG, 100);
        return saved ? file.getAbsolutePath() : null;
    }

    private static boolean write(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if it fails, the FileOutputStream below throws
            // FileNotFoundException, an IOException, and write returns false.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returns false when the bitmap cannot be encoded, and that result, not an
            // exception, becomes the return value.
            boolean ok = bitmap.compress(format, quality, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            Log.e(TAG, "saveBitmap failed: " + file, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
