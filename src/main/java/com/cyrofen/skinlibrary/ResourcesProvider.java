/*
 * Chooses the Resources and package name that the skin library resolves against. If a skin apk at
 * the fixed cache path exists and Android can read it, it uses a Resources built over that archive
 * and the archive's package name. Otherwise it uses the app's own Resources and package name. The
 * constructor and update() both run resource setup and then package-name setup, and each step
 * checks the archive again. One shared instance is handed out through double-checked locking in
 * getInstance.
 */
package com.cyrofen.skinlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.cyrofen.skinlibrary.helper.ResourcesHelper;

import java.io.File;

public class ResourcesProvider {
    private Resources mResources;
    @SuppressLint("StaticFieldLeak")
    private static ResourcesProvider mInstance;
    private String mPackageName;
    @SuppressLint("StaticFieldLeak")
    private Context mApplicationContext;

    public ResourcesProvider(Context context) {
        mApplicationContext = context;
        initResource();
        initPackageName();
    }

    /**
     * The context given on the first call builds the shared instance, and later calls return that
     * instance whatever context they pass.
     */
    public static ResourcesProvider getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ResourcesProvider.class) {
                if (mInstance == null) {
                    mInstance = new ResourcesProvider(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取额外apk的资源(存在缓存目录中)
     */
    private void initResource() {
        if (hasExtraResource()) {
            Log.d("skin_lib_tag", "加载本地apk资源");
            // Display metrics and configuration are taken from the app's own Resources, so skin
            // values resolve for the current screen and configuration.
            mResources = ResourcesHelper.getExtraResource(ResourcesHelper.getExtraAssetManager(ResourcesHelper.getApkPath(mApplicationContext)),
                    mApplicationContext.getResources());
        } else {
            mResources = mApplicationContext.getResources();
        }
    }


    private void initPackageName() {
        if (hasExtraResource()) {
            mPackageName = ResourcesHelper.getPackageName(mApplicationContext, ResourcesHelper.getApkPath(mApplicationContext));
        } else {
            mPackageName = ResourcesHelper.getPackageName(mApplicationContext);
        }
    }

    /** A skin apk that Android can't read (getPackageArchiveInfo null) counts as none: the app's own resources serve. */
    private boolean hasExtraResource() {
        String apk = ResourcesHelper.getApkPath(mApplicationContext);
        return new File(apk).exists() && mApplicationContext.getPackageManager().getPackageArchiveInfo(apk, 0) != null;
    }

    public Resources getResources() {
        return mResources;
    }

    protected String getPackageName() {
        return mPackageName;
    }

    /**
     * Call this after the skin apk at the cache path is replaced or removed. Both fields are
     * chosen again, and ConfigProvider is updated last, after they are replaced.
     */
    public void update() {
        initResource();
        initPackageName();
        ConfigProvider.getInstance(mApplicationContext).update();
    }
}
