/*
 * Measures and empties the app's cache folders; the external one counts only while storage is
 * mounted.
 */
package cn.prilarix.b2b.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's internal and external cache folders.
 */
public class CacheUtils {
    public static String getCacheSize(Context context) {
        // Walks the whole tree; a missing folder or a null directory counts as 0.
        long size = folderSize(context.getCacheDir());
        if (externalMounted()) {
            size += folderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void clearCache(Context context) {
        // Deletes what is inside the folder but keeps the folder itself.
        deleteContents(context.getCacheDir());
    }

    public static void clearExternalCache(Context context) {
        if (externalMounted()) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static boolean externalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += folderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // Also reached for plain files, which return here; the caller then deletes them.
        if (dir == null || !dir.isDirectory()) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Children go first, so each directory is already empty when its delete is called.
            deleteContents(child);
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        // Examples: 1023 gives "1023B", 1536 gives "1.50KB", 1572864 gives "1.50MB"; Locale.US
        // keeps the decimal point a dot.
        if (bytes < 1024) return bytes + "B";
        double kb = bytes / 1024.0;
        if (kb < 1024) return String.format(Locale.US, "%.2fKB", kb);
        double mb = kb / 1024.0;
        if (mb < 1024) return String.format(Locale.US, "%.2fMB", mb);
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }
}
