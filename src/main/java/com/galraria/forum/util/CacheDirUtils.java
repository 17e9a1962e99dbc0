/*
 * Path helpers for the app cache: the video folder under the cache directory, existence checks,
 * directory creation and recursive deletion.
 */
package com.galraria.forum.util;

import com.miterix.utilslibrary.AppContextHolder;

import java.io.File;

/**
 * 缓存目录
 */
public class CacheDirUtils {

    public static String getVideoCachePath() {
        return new File(AppContextHolder.getContext().getCacheDir(), "video").getPath();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static void ensureDir(String path) {
        new File(path).mkdirs();
    }

    /** 删除目录及其中的一切 */
    public static void deleteDir(File dir) {
        // Children go first because File.delete fails on a non-empty directory; listFiles is null
        // for a plain file, which ends the recursion.
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            deleteDir(files[i]);
        }
        dir.delete();
    }
}
