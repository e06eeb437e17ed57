/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * the external cache directory too. Sizes are summed recursively and turned into a B, KB, MB or GB
 * string. Clearing deletes everything inside the cache directories but keeps the directories
 * themselves.
 */
package com.norrinex.app.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计和清除（内部缓存和外部缓存目录）
 */
public class CleanCacheUtil {

    public static String getTotalCacheSize(Context context) {
        // getCacheDir always exists, so only the external directory depends on the storage state.
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir may return null; getFolderSize treats null as 0.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的所有内容，目录本身保留
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // listFiles returns null on an I/O error or when access is denied; that case is skipped
        // rather than thrown.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Recurses first so that a child directory is empty before delete() is called on it,
            // since File.delete fails on non-empty directories.
            deleteDir(child);
            // A failed delete returns false and is ignored, so locked files are simply left
            // behind.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            // A plain file contributes its byte length; only directories recurse.
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 如 0B、12.5KB、3.02MB
     */
    private static String getFormatSize(double size) {
        // Each level divides by 1024: 512 bytes stays "512B", 1536 gives 1.5 KB, shown as "1.50KB"
        // because the scale is fixed at 2.
        double kb = size / 1024;
        if (kb < 1) {
            // The cast drops any fraction; the input is a byte count from a long, so none exists.
            return (long) size + "B";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            // HALF_UP rounding at two places, e.g. 2.345 KB becomes "2.35KB"; toPlainString avoids
            // exponent notation.
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
