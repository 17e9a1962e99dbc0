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
}
