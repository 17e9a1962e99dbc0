/*
 * Keeps saved accounts in the login_accounts SharedPreferences file, one JSON string of name,
 * password and save time per uid key. The save time both orders the account list and expires
 * entries after 30 days. autoLogin signs in with a saved account and, on success, re-saves it and
 * stores the user through saveUserInfo, which posts a LoginEvent on the app bus. logout resets the
 * session, login and user managers before reporting success. The base setting's open_site flag
 * gates login and registration, and clean drops the current user's cached user centre.
 */
package com.galraria.forum.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrofen.cache.core.DataCache;
import com.galraria.forum.MyApplication;
import com.galraria.forum.api.RequestClient;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.UsersEntity;
import com.galraria.forum.entity.home.BaseSettingDataEntity;
import com.galraria.forum.event.LoginEvent;
import com.miterix.dbhelper.UserDataManager;
import com.miterix.dbhelper.model.UserDataEntity;
import com.miterix.dbhelper.model.UserLoginEntity;
import com.miterix.dbhelper.user.LoginManager;
import com.miterix.utilslibrary.AppContextHolder;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 登录账号:保存过的账号、登录后的用户数据、登出与用户缓存
 */
public class CacheCleaner {

    /**
     * A saved account older than this must sign in again.
     */
    private static final long ACCOUNT_VALID_MS = 30L * 24 * 3600 * 1000;

    /**
     * Result of autoLogin: onSuccess after the user is stored, onFailure when the server answers
     * with a non-zero ret, and onError with the exception message when the request fails.
     */
    public interface LoginCallback {
        void onSuccess();

        void onFailure();

        void onError(String msg);
    }

    /**
     * Of these, logout here calls only onSuccess, after every manager has been reset.
     */
    public interface LoginAccountCallback {
        void onSuccess();

        void onFailure(String msg);

        void onCancel();
    }

    /**
     * Saved accounts, one JSON object per uid key.
     */
    private static SharedPreferences accounts() {
        return AppContextHolder.getContext().getSharedPreferences("login_accounts", Context.MODE_PRIVATE);
    }

    public static void saveLoginAccount(UserDataEntity user, String password) {
        JSONObject account = new JSONObject();
        account.put("name", user.getUsername());
        account.put("password", password);
        account.put("time", System.currentTimeMillis());
        // Keyed by uid, so saving the same account again replaces its entry and renews its time.
        accounts().edit().putString("" + user.getUid(), account.toJSONString()).apply();
    }

    /**
     * Most recently saved first.
     */
    public static List<UserLoginEntity> getLoginAccounts() {
        List<JSONObject> saved = new ArrayList<>();
        for (Map.Entry<String, ?> entry : accounts().getAll().entrySet()) {
            // Each value must be a JSON string written by saveLoginAccount and each key a decimal
            // uid; the uid is copied into the object so it survives the sort.
            JSONObject account = JSON.parseObject((String) entry.getValue());
            account.put("uid", Integer.parseInt(entry.getKey()));
            saved.add(account);
        }
        // b is compared against a, so the sort is by time descending and newer entries come first.
        Collections.sort(saved, (a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        List<UserLoginEntity> list = new ArrayList<>();
        for (JSONObject account : saved) {
            list.add(new UserLoginEntity(account.getIntValue("uid"), account.getString("name"), account.getString("password")));
        }
        return list;
    }

    public static UserLoginEntity getLoginEntity(int uid) {
        String saved = accounts().getString("" + uid, null);
        // An unknown uid gives null rather than an empty account.
        if (saved == null) {
            return null;
        }
        JSONObject account = JSON.parseObject(saved);
        return new UserLoginEntity(uid, account.getString("name"), account.getString("password"));
    }

    public static boolean isAccountExpired(int uid) {
        String saved = accounts().getString("" + uid, null);
        // A missing entry counts as expired, and a missing time reads as 0 and expires too. The
        // constant uses 30L because 30 × 24 × 3600 × 1000 = 2,592,000,000 ms exceeds the int
        // range.
        return saved == null || System.currentTimeMillis() - JSON.parseObject(saved).getLongValue("time") > ACCOUNT_VALID_MS;
    }

    public static void removeAccount(int uid) {
        accounts().edit().remove("" + uid).apply();
    }

    /**
     * Stores the signed-in user and tells the app about the login.
     */
    public static void saveUserInfo(UsersEntity entity) {
        UserDataEntity user = entity.getData();
        // The user is saved and made current before the LoginEvent is posted, so handlers of the
        // event can already read the new user from LoginManager.
        UserDataManager.getInstance().saveUserData(user);
        LoginManager.getInstance().setUser(user);
        LoginEvent event = new LoginEvent();
        event.setHasReceived(user.getHas_received());
        MyApplication.getBus().post(event);
    }

    /**
     * Ends the current session: chat, stored user and base setting.
     */
    public static void logout(LoginAccountCallback callback) {
        SessionManager.getInstance().logout(true, null);
        LoginManager.getInstance().logout();
        UserManager.getInstance().reset();
        callback.onSuccess();
    }

    /**
     * Drops the user-centre data cached for this uid.
     */
    public static void clearUserCache(int uid) {
        DataCache.getInstance(AppContextHolder.getContext()).remove("userCenter" + uid);
    }

    /**
     * Signs in again with a saved account.
     */
    public static void autoLogin(final Context context, final UserLoginEntity account, final LoginCallback callback) {
        new RequestClient<UsersEntity>().login(account.getUserName(), account.getDecodeUserPassword(), new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity entity) {
                super.onSuccess(entity);
                // ret 0 is success; on any other ret the server's text is shown as a toast and
                // nothing is saved.
                if (entity.getRet() == 0) {
                    // Re-saving renews the stored time, so an account that keeps signing in this
                    // way does not reach the 30-day expiry.
                    saveLoginAccount(entity.getData(), account.getDecodeUserPassword());
                    saveUserInfo(entity);
                    callback.onSuccess();
                } else {
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                    callback.onFailure();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                callback.onError(e.getMessage());
            }
        });
    }

    public static boolean interceptLogin(Context context, String account) {
        return isSiteClosed(context);
    }

    public static boolean interceptRegister(Context context) {
        return isSiteClosed(context);
    }

    /**
     * A closed site takes no logins or registrations; its notice is shown instead.
     */
    private static boolean isSiteClosed(Context context) {
        BaseSettingDataEntity setting = UserManager.getInstance().getBaseSetting();
        // With no base setting loaded yet the site counts as open; open_site 0 closes it and shows
        // close_site_tip.
        if (setting != null && setting.getOpen_site() == 0) {
            Toast.makeText(context, setting.getClose_site_tip(), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Drops the current user's cached user centre, so it shows changed data (a new avatar).
     */
    public static void clean() {
        // Uses the uid of whoever is signed in, so only that user's userCenter entry is removed.
        clearUserCache(LoginManager.getInstance().getUid());
    }
}
