package com.miterix.dbhelper.user;

import android.text.TextUtils;

import com.greendao.UserDataEntityDao;
import com.miterix.dbhelper.UserDataManager;
import com.miterix.dbhelper.model.UserDataEntity;

/**
 * Process-wide holder of the signed-in user. The user sits in a static field, so every caller
 * shares it until setUser or logout replaces it.
 */
public class LoginManager {
    private static LoginManager instance;

    public synchronized static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public synchronized boolean isLogin() {
        // A user counts as logged in only when its uid is above zero.
        return getUser() != null && getUser().getUid() > 0;
    }

    private LoginManager() {
    }

    private static UserDataEntity user;

    public synchronized UserDataEntity getUser() {
        try {
            // The database is read only while the cache is null. A row with uid <= 0 still stays
            // cached, so only this first call returns null for it; isLogin checks the uid again.
            if (user == null) {
                boolean isempty = true;
                user = UserDataManager.getInstance().getQueryBuilder().where(UserDataEntityDao.Properties.State.notEq(0)).unique();
                if (user != null)
                    isempty = user.getUid() <= 0;
                if (isempty) {
                    return null;
                }
            }
            return user;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void setUser(UserDataEntity user) {
        LoginManager.user = user;
    }


    public synchronized int getUid2() {
        return getUser() == null ? 0 : getUser().getUid();
    }

    public synchronized String getUsername2() {
        // The "" + prefix turns a null field into the string "null", not "". This is the same in
        // the getters below.
        return getUser() == null ? "" : "" + getUser().getUsername();
    }

    public synchronized String getLoginToken() {
        return getUser() == null ? "" : "" + getUser().getLogin_token();
    }

    public synchronized String getFaceUrl() {
        return getUser() == null ? "" : "" + getUser().getFaceurl();
    }

    public synchronized String getPhone2() {
        return getUser() == null ? "" : "" + getUser().getPhone();
    }

    public synchronized int getGender2() {
        return getUser() == null ? 0 : getUser().getGender();
    }


    public synchronized String getNickname2() {
        return getUser() == null ? "" : "" + getUser().getNickname();
    }

    public synchronized String getEasemob2() {
        return getUser() == null ? "" : "" + getUser().getEasemob();
    }

    public synchronized String getBbsCookieName() {
        return getUser() == null ? "" : "" + getUser().getBbscookiename();
    }

    public synchronized String getBbsCookieValue() {
        return getUser() == null ? "" : "" + getUser().getBbscookievalue();
    }

    public synchronized String getBbsToken() {
        return getUser() == null ? "" : "" + getUser().getBbstoken();
    }

    public synchronized int getCover2() {
        return getUser() == null ? 0 : getUser().getCover();
    }

    public synchronized String getBearerToken2() {
        if (getUser() == null) {
            return "";
        } else {
            // An empty token gives "" rather than a bare "Bearer " prefix.
            if (TextUtils.isEmpty(getUser().getBearerToken())) {
                return "";
            } else {
                return "Bearer " + getUser().getBearerToken();
            }
        }
    }

    public synchronized String getULevel() {
        // Without the "" + prefix, this returns null when the field is null.
        return getUser() == null ? "" : getUser().getU_level();
    }

    public synchronized void setGender2(int gender) {
        // Only the cached entity is changed; no save is called here, unlike setEasemob2.
        if (getUser() != null) {
            getUser().setGender(gender);
        }
    }

    public synchronized void setBirthday2(String birthday) {
        if (getUser() != null) {
            getUser().setBirthday(birthday);
        }
    }
    public synchronized void logout() {
        // Rows are deleted before the cache is cleared, so a later getUser cannot reload the old
        // user.
        UserDataManager.getInstance().deleteAllUser();
        setUser(null);
    }

    /**
     * Not synchronized, unlike the other members. It does nothing without a logged-in uid or with
     * a null value.
     */
    public void setEasemob2(String easemob){
        if (getUid2()==0 || easemob==null)return;
        getUser().setEasemob(easemob);
        UserDataManager.getInstance().saveUser(getUser());
        if (user!=null)user.setEasemob(easemob);
    }
}
