/*
 * A flat bag of site-wide settings parsed from one response: start-screen ads, login and
 * registration switches, site open state, admin identity, rename and profile flags, and currency
 * settings. Switches are ints rather than booleans, so each reads 0 when its field is absent.
 * Every field is public, and most have a matching getter.
 */
package com.galraria.forum.entity.home;

import com.galraria.forum.entity.infoflowmodule.base.ModuleItemEntity;
import java.util.List;

/**
 * 基础设置:启动广告与各项开关
 */
public class BaseSettingDataEntity {
    /**
     * start_ad stays null unless set, so callers check for null as well as for an empty list.
     */
    public List<ModuleItemEntity> start_ad;
    public int login_status;
    public int open_happy_dns;
    public int is_admin;
    public String search_url;
    /**
     * js_version and js_android_url are plain strings. No comparison with any stored version
     * happens here.
     */
    public String js_version;
    public String js_android_url;
    public int open_site;
    public String close_site_tip;
    public int open_phone_reg;
    /**
     * The national switch and the two default_national strings are separate fields, so any caller
     * that needs them together combines them itself.
     */
    public int open_national;
    public String default_national_country;
    public String default_national_prefix;
    public int is_enterprise;
    public int login_hint_type;
    public int third_login_bind_mode;
    public int nearby_type;
    public int can_rename;
    public String rename_url;
    public int profile_done;
    /**
     * admin_uid is an int and reads 0 when absent, so 0 cannot be told apart from a missing admin.
     */
    public int admin_uid;
    public String admin_username;
    public String admin_icon;
    /**
     * gold_name and gold_unit have no getters, unlike most fields, so they are read directly as
     * public fields.
     */
    public String gold_name;
    public String gold_unit;
    /**
     * open_buy_gold is an int switch and gold_url a string. Neither is checked against the other
     * here.
     */
    public int open_buy_gold;
    public String gold_url;

    public List<ModuleItemEntity> getStart_ad() {
        return start_ad;
    }

    public int getLogin_status() {
        return login_status;
    }

    public int getOpen_happy_dns() {
        return open_happy_dns;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public String getSearch_url() {
        return search_url;
    }

    public String getJs_version() {
        return js_version;
    }

    public String getJs_android_url() {
        return js_android_url;
    }

    public int getOpen_site() {
        return open_site;
    }

    public String getClose_site_tip() {
        return close_site_tip;
    }

    public int getOpen_phone_reg() {
        return open_phone_reg;
    }

    public int getOpen_national() {
        return open_national;
    }

    public String getDefault_national_country() {
        return default_national_country;
    }

    public String getDefault_national_prefix() {
        return default_national_prefix;
    }

    public int getIs_enterprise() {
        return is_enterprise;
    }

    public int getLogin_hint_type() {
        return login_hint_type;
    }

    public int getThird_login_bind_mode() {
        return third_login_bind_mode;
    }

    public int getNearby_type() {
        return nearby_type;
    }

    public int getCan_rename() {
        return can_rename;
    }

    public String getRename_url() {
        return rename_url;
    }

    public int getProfile_done() {
        return profile_done;
    }

    public int getAdmin_uid() {
        return admin_uid;
    }

    public String getAdmin_username() {
        return admin_username;
    }

    public String getAdmin_icon() {
        return admin_icon;
    }

    public int getOpen_buy_gold() {
        return open_buy_gold;
    }

    public String getGold_url() {
        return gold_url;
    }
}
