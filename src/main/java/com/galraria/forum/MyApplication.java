package com.galraria.forum;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.miterix.dbhelper.UserDataManager;
import com.miterix.imageloader.ImageLoader;
import com.miterix.utilslibrary.AppContextHolder;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * 应用入口:初始化全局上下文、图片加载、用户数据库与事件总线
 */
public class MyApplication extends Application {

    private static EventBus bus;
    private static int screenRealHeight;
    private static final Set<String> followedForumPlates = new HashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
        Fresco.initialize(this, ImageLoader.buildPipelineConfig(this));
        UserDataManager.init(this);
    }

    public static EventBus getBus() {
        if (bus == null) {
            bus = EventBus.getDefault();
        }
        return bus;
    }

    /** 记下本次运行里收藏(type 1)或取消收藏(type 0)的版块 */
    public static void followForumPlate(String fid, int type) {
        if (type == 1) {
            followedForumPlates.add(fid);
        } else {
            followedForumPlates.remove(fid);
        }
    }

    public static int getScreenRealHeight() {
        return screenRealHeight;
    }

    public static void setScreenRealHeight(int height) {
        screenRealHeight = height;
    }
}
