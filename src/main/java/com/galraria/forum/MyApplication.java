/*
 * Application entry point. onCreate sets up the context holder, the image pipeline and the user
 * database, then installSkin copies any bundled skin apk into place, refreshes ResourcesProvider
 * and registers the skin attribute processors. The rest is static, process-wide state shared by
 * screens: followed forums, the forum list cache, notification ids, selected media, flags and the
 * joined-group cache. It lives only as long as the process.
 */
package com.galraria.forum;

import com.galraria.forum.entity.chat.MyGroupEntity;
import android.app.Application;

import com.cyrofen.skinlibrary.ResourcesProvider;
import com.cyrofen.skinlibrary.SkinInflaterFactory;
import com.cyrofen.skinlibrary.helper.ResourcesHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galraria.forum.wedgit.skin.ButtonBackgroundColorProcessor;
import com.galraria.forum.wedgit.skin.FilterTabColorMainProcessor;
import com.galraria.forum.wedgit.skin.PstsIndicatorColorProcessor;
import com.galraria.forum.wedgit.skin.PstsTextColorProcessor;
import com.galraria.forum.wedgit.skin.TabIndicatorColorProcessor;
import com.galraria.forum.wedgit.skin.TabSelectTextColorProcessor;
import com.galraria.forum.wedgit.skin.TabSelectedTextColorProcessor;
import com.galraria.forum.entity.forum.ResultAllForumEntity;
import com.galraria.forum.service.LocationService;
import com.miterix.dbhelper.UserDataManager;
import com.miterix.imageloader.ImageLoader;
import com.miterix.utilslibrary.AppContextHolder;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 应用入口:初始化全局上下文、图片加载、用户数据库、换肤与事件总线
 */
public class MyApplication extends Application {

    private static EventBus bus;
    private static int screenRealHeight;
    /**
     * A set, so following the same forum twice keeps one entry.
     */
    private static final Set<String> followedForumPlates = new HashSet<>();
    /**
     * Always the same list object. Readers holding it see the contents that addAllForumData swaps
     * in.
     */
    private static final List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForumsList = new ArrayList<>();
    private static String rewardTxt;
    private static final List<Integer> notificationIdList = new ArrayList<>();
    private static final List<String> mSeletedImg = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(this);
        Fresco.initialize(this, ImageLoader.buildPipelineConfig(this));
        UserDataManager.init(this);
        // The skin is installed after the other setup, before any activity inflates a layout.
        installSkin();
    }

    /** 资源里带有 skin.apk 时拷到缓存目录并换上它;换肤属性交给各处理器 */
    private void installSkin() {
        try {
            // Only an asset named exactly skin.apk at the top level of assets is used.
            if (Arrays.asList(getAssets().list("")).contains("skin.apk")) {
                ResourcesHelper.copyApkToLocal(this, "skin.apk", ResourcesHelper.getApkDir(this), "skin.apk");
                // Runs after the copy, so the update sees the file just written.
                ResourcesProvider.getInstance(this).update();
            }
        } catch (IOException e) {
            // On an IO failure the skin stays as it was, but the processors below are still
            // registered.
            e.printStackTrace();
        }
        // Skin attributes with no registered processor are ignored during inflation, so this must
        // happen before any skinned layout is inflated.
        SkinInflaterFactory.register(new ButtonBackgroundColorProcessor(), new FilterTabColorMainProcessor(), new PstsIndicatorColorProcessor(),
                new PstsTextColorProcessor(), new TabSelectedTextColorProcessor(), new TabIndicatorColorProcessor(), new TabSelectTextColorProcessor());
        locationService = new LocationService(getApplicationContext());
    }

    public static EventBus getBus() {
        if (bus == null) {
            // Created on first use. Later calls return the same EventBus.
            bus = EventBus.getDefault();
        }
        return bus;
    }

    /** 记下本次运行里收藏(type 1)或取消收藏(type 0)的版块 */
    public static void followForumPlate(String fid, int type) {
        // Only type 1 adds. Any other value, not just 0, removes the fid.
        if (type == 1) {
            followedForumPlates.add(fid);
        } else {
            followedForumPlates.remove(fid);
        }
    }

    /** 全部版块页缓存的一级版块,登录用户变化时清空 */
    public static List<ResultAllForumEntity.DataEntity.ForumsEntity> getParentForumsList() {
        return parentForumsList;
    }

    /** 全部版块页的一级版块存入同一份缓存 */
    public static void addAllForumData(List<ResultAllForumEntity.DataEntity.ForumsEntity> forums) {
        // Replaces the contents in place instead of swapping the list, so earlier references stay
        // valid.
        parentForumsList.clear();
        parentForumsList.addAll(forums);
    }

    /** 已发出的通知 id,启动页清除通知时读取 */
    public static List<Integer> getNotificationIdList() {
        // The live list, so callers add and clear it directly.
        return notificationIdList;
    }

    public static int getScreenRealHeight() {
        // 0 until setScreenRealHeight has been called.
        return screenRealHeight;
    }

    public static void setScreenRealHeight(int height) {
        screenRealHeight = height;
    }

    /**
     * Starts true for every new process.
     */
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

    /** 相册里选中、发布时已选的图片与视频路径 */
    public static List<String> getmSeletedImg() {
        return mSeletedImg;
    }

    public static void removemSeletedImg() {
        // Clears the shared list that getmSeletedImg hands out.
        mSeletedImg.clear();
    }

    /**
     * Assigned in installSkin, so it is null before onCreate has run.
     */
    public LocationService locationService;
    private static boolean comressing;

    /** 是否有视频正在压缩 */
    public static void setComressing(boolean isComressing) {
        comressing = isComressing;
    }

    /**
     * null means not loaded yet or reset after a change, as JoinGroupConfirmActivity does after
     * joining.
     */
    private static List<MyGroupEntity.MyGroupList.MyGroupData> groupEntityList;

    /** 我加入的群组,取到一次后留用 */
    public static List<MyGroupEntity.MyGroupList.MyGroupData> getGroupEntityList() {
        return groupEntityList;
    }

    public static void setGroupEntityList(List<MyGroupEntity.MyGroupList.MyGroupData> list) {
        groupEntityList = list;
    }
}
