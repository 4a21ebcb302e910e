package com.dradatro.android.common.util;

import java.io.File;

/**
 * Folder helpers for unpacking archives.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * The app's cache folder, where downloaded voice commands are kept.
     */
    public static String getAppCachedFilesDirectory(android.content.Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * Creates the folder and its missing parents; true when it exists afterwards.
     */
    public static boolean mkDir(String path) {
        File dir = new File(path);
        return dir.mkdirs() || dir.isDirectory();
    }

    /**
     * Deletes everything in the folder and, unless onlyContent is set, the folder itself.
     */
    public static void deleteDirectory(File dir, boolean onlyContent) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child, false);
                } else {
                    child.delete();
                }
            }
        }
        if (!onlyContent) {
            dir.delete();
        }
    }
}
