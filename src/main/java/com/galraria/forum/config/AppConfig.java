/*
 * Every static value is computed once, during class initialization, from the context returned by
 * AppContextHolder. If that call returns null, the initializer throws, and every later use of the
 * class fails. The class must therefore not be touched before the holder can supply a context.
 */
package com.galraria.forum.config;

import android.content.Context;
import android.util.DisplayMetrics;

import com.miterix.utilslibrary.AppContextHolder;

/**
 * 全局配置:屏幕尺寸与下载目录,首次使用时按应用上下文取值
 */
public class AppConfig {

    private static final Context context = AppContextHolder.getContext();
    private static final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

    /**
     * Width and height are read once, at class load, and are not final. They keep the values from
     * that moment until something assigns them, so a later rotation does not update them by
     * itself.
     */
    public static int screenWidth = metrics.widthPixels;
    public static int screenHeight = metrics.heightPixels;

    /**
     * Each directory string ends with a slash, so a file name can be appended directly, as
     * AVATAR_CROP_PATH does with IMAGE_CACHE_DIR. The files-dir paths survive cache clearing; the
     * cache-dir paths may not.
     */
    public static final String APK_DOWNLOAD_PATH = context.getFilesDir() + "/apk/";
    public static final String JS_DOWNLOAD_PATH = context.getFilesDir() + "/js/";
    public static final String IMAGE_CACHE_DIR = context.getCacheDir() + "/image/";
    public static final String AVATAR_CROP_PATH = IMAGE_CACHE_DIR + "avatar_crop.jpg";

    public static final String VIDEO_THUMB_DIR = context.getCacheDir() + "/video_thumb/";
    public static final String VIDEO_CROP_DIR = context.getFilesDir() + "/video_crop/";
    public static final String VIDEO_COMPRESS_DIR = context.getFilesDir() + "/video_compress/";
    public static final String EDIT_INFO_VIDEO_DIR = context.getFilesDir() + "/edit_info_video/";
}
