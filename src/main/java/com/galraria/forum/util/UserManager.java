/*
 * Caches the site's base settings for the current user and fans one fetch result out to waiting
 * listeners. A listener added while nothing is held is queued and starts a request. Success stores
 * the data and tells the queue true, any failure tells it false, and the queue is emptied either
 * way. Getters fall back to fixed defaults while nothing is held.
 */
package com.galraria.forum.util;

import com.galraria.forum.MyApplication;
import com.galraria.forum.api.ActivityListApi;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.home.BaseSettingDataEntity;
import com.galraria.forum.entity.home.BaseSettingEntity;
import com.galraria.forum.event.my.UserInfoRefreshEvent;
import com.galraria.forum.listener.setting.BaseSettingListener;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有站点基础配置;配置与用户相关,登录状态变化时 reset 后重新获取
 */
public class UserManager {

    private static UserManager instance;
    /**
     * Null means the setting is not fetched yet or was dropped by reset, and the getters below
     * depend on that.
     */
    private BaseSettingDataEntity baseSetting;
    /**
     * Listeners waiting for the fetch in progress; the list is emptied each time they are told.
     */
    private final List<BaseSettingListener> listeners = new ArrayList<>();

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public boolean needRequestBaseSetting() {
        return baseSetting == null;
    }

    public BaseSettingDataEntity getBaseSetting() {
        return baseSetting;
    }

    public void setBaseSetting(BaseSettingDataEntity baseSetting) {
        this.baseSetting = baseSetting;
        // The value is stored first, so listeners that read getBaseSetting see it; calling this
        // directly also answers any queued listeners with true.
        notifyListeners(true);
    }

    public void reset() {
        // Clears only the cache: queued listeners are neither told nor removed.
        baseSetting = null;
    }

    /**
     * The listener hears once: at once when the setting is held, otherwise after it is fetched.
     */
    public void addBaseSettingListener(BaseSettingListener listener) {
        if (baseSetting != null) {
            listener.onBaseSettingSucceed(true);
            return;
        }
        listeners.add(listener);
        // Each call that finds no setting starts its own request. Two early callers mean two
        // requests: the first reply answers both, and the second finds the queue empty.
        new ActivityListApi<BaseSettingEntity>().getBaseSetting(new ResultCallback2<BaseSettingEntity>() {
            @Override
            public void onSuccess(BaseSettingEntity response) {
                super.onSuccess(response);
                // A reply counts only with ret 0 and non-null data; any other reply leaves the
                // cache null, so the next listener retries.
                if (response != null && response.getRet() == 0 && response.getData() != null) {
                    setBaseSetting(response.getData());
                } else {
                    notifyListeners(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                notifyListeners(false);
            }
        });
    }

    /** 登录用户可能已变:丢掉所持配置,重新获取 */
    public void refresh() {
        reset();
        // The no-op listener exists only to start the fetch; the result lands in the cache.
        addBaseSettingListener(new BaseSettingListener() {
            @Override
            public void onBaseSettingSucceed(boolean succeed) {
            }
        });
    }

    public void removeBaseSettingListener(BaseSettingListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(boolean result) {
        // The list is copied and cleared before the calls. A listener that adds itself again is
        // then queued for the next fetch instead of being told twice in this loop.
        List<BaseSettingListener> heard = new ArrayList<>(listeners);
        listeners.clear();
        for (BaseSettingListener listener : heard) {
            listener.onBaseSettingSucceed(result);
        }
    }

    public int getOpenNationalPrefix() {
        return baseSetting == null ? 0 : baseSetting.getOpen_national();
    }

    public int getLoginHintType() {
        return baseSetting == null ? 0 : baseSetting.getLogin_hint_type();
    }

    public int getThirdLoginBindMode() {
        return baseSetting == null ? 0 : baseSetting.getThird_login_bind_mode();
    }

    public int getNearbyType() {
        return baseSetting == null ? 0 : baseSetting.getNearby_type();
    }

    public int getCanRename() {
        return baseSetting == null ? 0 : baseSetting.getCan_rename();
    }

    public String getRenameUrl() {
        return baseSetting == null ? null : baseSetting.getRename_url();
    }

    /** 0: 资料未完善 */
    public int getCompleteProfileState() {
        // Before the setting arrives this also reads 0, the same as an unfinished profile.
        return baseSetting == null ? 0 : baseSetting.getProfile_done();
    }

    public String getDefaultCountry() {
        return baseSetting == null ? "" : baseSetting.getDefault_national_country();
    }

    public String getDefaultIntelCode() {
        // A stored prefix of 86 reads +86; with no setting the result is empty, with no plus sign.
        return baseSetting == null ? "" : "+" + baseSetting.getDefault_national_prefix();
    }

    /** Tells the screens that show the user's data to read it again. */
    public void refreshUserInfo() {
        MyApplication.getBus().post(new UserInfoRefreshEvent());
    }

    public String getGoldName() {
        return baseSetting == null ? "金币" : baseSetting.gold_name;
    }

    public String getGoldUnit() {
        return baseSetting == null ? "金币" : baseSetting.gold_unit;
    }
}
