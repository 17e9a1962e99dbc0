/*
 * Static helpers for loading a skin apk's resources. They build an AssetManager over an archive
 * path by calling addAssetPath through reflection and wrap it in a Resources that uses the host's
 * display metrics and configuration. They also look up resource IDs by name and read package
 * names. The skin apk lives at a fixed path under the cache directory, and copyApkToLocal copies
 * an asset file into place in 1 KB chunks.
 */
package com.cyrofen.skinlibrary.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ResourcesHelper {
    public static Resources getExtraResource(AssetManager assetManager, Resources resources) {
        return new Resources(assetManager, resources.getDisplayMetrics(), resources.getConfiguration());
    }

    public static AssetManager getExtraAssetManager(String dexPath) {
        AssetManager assetManager = null;
        try {
            // Both the instance and addAssetPath are reached through reflection, and each failure
            // is only printed. If instantiation fails, null is returned. If the invoke fails, an
            // AssetManager without the skin path is returned.
            assetManager = AssetManager.class.newInstance();
            Method method = assetManager.getClass().getMethod("addAssetPath", String.class);
            method.invoke(assetManager, dexPath);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return assetManager;
    }

    /**
     * getIdentifier returns 0 when nothing matches the name, type and package, for example name
     * "bg" with defType "color".
     */
    public static int getResIdByName(Resources resources, String name, String defType, String packName) {
        return resources.getIdentifier(name, defType, packName);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getPackageName(Context context, String apk) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(apk, PackageManager.GET_ACTIVITIES);
        // Called only for an archive that ResourcesProvider found readable.
        return packageArchiveInfo.packageName;
    }

    public static String getApkPath(Context context) {
        // A cache dir of /data/x/cache gives /data/x/cache/skin/skin.apk, which sits inside the
        // folder that getApkDir returns.
        return context.getCacheDir() + "/skin/skin.apk";
    }

    public static String getApkDir(Context context) {
        return context.getCacheDir() + "/skin/";
    }

    /**
     * skinDir is a path inside the app's assets and localDir is the destination folder, created
     * with its parents if missing. A file already present under that name is overwritten, and an
     * IOException is only printed.
     */
    public static void copyApkToLocal(Context context, String skinDir, String localDir, String name) {
        try {
            InputStream inputStream = context.getAssets().open(skinDir);
            File file = new File(localDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(localDir + "/" + name);
            int len;
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream, and only len bytes are written, so the
            // final partial chunk is not padded.
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
