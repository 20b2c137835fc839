/*
 * Sums and clears the app's internal and external cache directories by walking them recursively.
 * getCacheSize adds the sizes of both trees and turns the byte count into a short text with a
 * unit. clearCache empties both trees but keeps the two top directories.
 */
package com.telvonia.lfmf.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 应用缓存：计算大小、清除
 * <p>
 * The cache is the app's internal cache directory plus its external one when there is one.
 */
public class CacheUtil {

    private CacheUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 缓存大小的文字，如 "0 M"、"512 B"、"3.5 K"、"12.25 M"；没有缓存时正好是 "0 M"
     */
    public static String getCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            size += getFolderSize(external);
        }
        // For example, 3584 bytes is 3.5 KB and prints as "3.5 K"; 1000 bytes is under 1024 and
        // prints as "1000 B".
        return formatSize(size);
    }

    /**
     * 清除缓存目录里的所有内容，目录本身保留
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            deleteContents(external);
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or an unreadable directory, which then counts as
        // 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children go first because File.delete removes a directory only when it is empty.
                deleteContents(child);
            }
            // A failed delete is ignored, so files that cannot be removed stay and still count
            // toward the next size.
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        if (bytes <= 0) {
            return "0 M";
        }
        if (bytes < 1024) {
            return bytes + " B";
        }
        double kb = bytes / 1024d;
        if (kb < 1024) {
            return round(kb) + " K";
        }
        double mb = kb / 1024d;
        if (mb < 1024) {
            return round(mb) + " M";
        }
        return round(mb / 1024d) + " G";
    }

    private static String round(double value) {
        // HALF_UP at two places, then stripTrailingZeros, so 12.25 prints "12.25" and 2.0 prints
        // "2".
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
