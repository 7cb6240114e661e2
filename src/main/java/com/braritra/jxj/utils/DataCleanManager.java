/*
 * Measures and empties the app's internal and external cache directories by walking them
 * recursively. Sizes are summed in bytes and formatted in 1024-based units.
 */
package com.braritra.jxj.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小统计与清理：内部缓存目录 + 外部缓存目录
 */
public class DataCleanManager {

    /**
     * 缓存总大小，如 "0.0KB"、"1.5MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // 外部存储不可用时 getExternalCacheDir() 为 null，按 0 计
        long cacheSize = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(cacheSize);
    }

    /**
     * 清空缓存目录里的内容（目录本身保留）
     */
    public static void clearAllCache(Context context) {
        // Each directory is emptied but kept, because deleteDirContent deletes only its children.
        deleteDirContent(context.getCacheDir());
        deleteDirContent(context.getExternalCacheDir());
    }

    private static void deleteDirContent(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null when the directory cannot be read; that case is treated as empty.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Contents go first because File.delete fails on a non-empty directory.
            deleteDirContent(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            // A plain file counts its byte length.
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

    private static String getFormatSize(long size) {
        // Divides by 1024 at each step: 1536 bytes give "1.5KB", 0 gives "0.0KB" and 1572864 bytes
        // give "1.5MB".
        double kiloByte = size / 1024d;
        if (kiloByte < 1024) {
            // Locale.US keeps the decimal separator a dot in every locale.
            return String.format(Locale.US, "%.1fKB", kiloByte);
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return String.format(Locale.US, "%.1fMB", megaByte);
        }
        return String.format(Locale.US, "%.1fGB", megaByte / 1024);
    }
}
