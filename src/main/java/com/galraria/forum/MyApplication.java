package com.galraria.forum;

import com.galraria.forum.entity.chat.MyGroupEntity;
import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.miterix.dbhelper.UserDataManager;
import com.miterix.imageloader.ImageLoader;
import com.miterix.utilslibrary.AppContextHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 应用入口:初始化全局上下文、图片加载、用户数据库与事件总线
 */
public class MyApplication extends Application {

    private static EventBus bus;
    private static int screenRealHeight;
    private static final Set<String> followedForumPlates = new HashSet<>();
    private static final List<Object> parentForumsList = new ArrayList<>();
    private static String rewardTxt;
    private static final List<Integer> notificationIdList = new ArrayList<>();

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

    /** 全部版块页缓存的一级版块,登录用户变化时清空 */
    public static List<Object> getParentForumsList() {
        return parentForumsList;
    }

    /** 已发出的通知 id,启动页清除通知时读取 */
    public static List<Integer> getNotificationIdList() {
        return notificationIdList;
    }

    public static int getScreenRealHeight() {
        return screenRealHeight;
    }

    public static void setScreenRealHeight(int height) {
        screenRealHeight = height;
    }

    private static boolean coldStart = true;
    private static int isAdmin, isHasSearch;

    public static void setColdStart(boolean cold) {
        coldStart = cold;
    }

    public static void setIsAdmin(int admin) {
        isAdmin = admin;
    }

    public static void setIsHasSearch(int hasSearch) {
        isHasSearch = hasSearch;
    }

    public static void setRewardTxt(String txt) {
        rewardTxt = txt;
    }

    private static List<MyGroupEntity.MyGroupList.MyGroupData> groupEntityList;

    /** 我加入的群组,取到一次后留用 */
    public static List<MyGroupEntity.MyGroupList.MyGroupData> getGroupEntityList() {
        return groupEntityList;
    }

    public static void setGroupEntityList(List<MyGroupEntity.MyGroupList.MyGroupData> list) {
        groupEntityList = list;
    }
}
