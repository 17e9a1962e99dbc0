/*
 * Plain greenDAO entity for the user record. The generator reads these fields to produce
 * UserDataEntityDao, and each field becomes one column. UserDataManager stores it, and each setter
 * only assigns. UserDataManager creates the table only in onCreate and keeps the database version
 * at 1. Because of that, adding, removing or renaming a field here does not change a table that
 * already exists on a device.
 */
package com.miterix.dbhelper.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The signed-in user as the server sends it and as it is stored in table USER_DATA_ENTITY.
 */
@Entity
public class UserDataEntity {
    /**
     * Row key. It is null on a new object, and greenDAO assigns the SQLite row id on insert.
     */
    @Id
    private Long id;
    /**
     * An ordinary column, separate from id. Nothing here makes it unique, so insertOrReplace never
     * matches rows by uid.
     */
    private int uid;
    private String username;
    private String nickname;
    private String faceurl;
    private String phone;
    private String email;
    /**
     * The primitive int fields start at 0 and are never null. An unset value therefore reads as 0,
     * while an unset String reads as null.
     */
    private int gender;
    private String birthday;
    private String sign;
    private int level;
    private String rename_card;
    private String country;
    private String intelCode;
    private String login_token;
    private String bearerToken;
    private String bbscookiename;
    private String bbscookievalue;
    private String bbstoken;
    private String easemob;
    /**
     * Held exactly as passed to setPassword and stored that way in its column, without the Base64
     * step that UserLoginEntity applies.
     */
    private String password;
    private int cover;
    private String u_level;
    private String u_level_name;
    private int u_level_num;
    private int has_received;
    private int state;

    public Long getId() {
        return id;
    }

    /**
     * Setting an existing row's id before saveUserData makes insertOrReplace overwrite that row
     * instead of adding one.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getRename_card() {
        return rename_card;
    }

    public void setRename_card(String rename_card) {
        this.rename_card = rename_card;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIntelCode() {
        return intelCode;
    }

    public void setIntelCode(String intelCode) {
        this.intelCode = intelCode;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public String getBearerToken() {
        return bearerToken;
    }

    public void setBearerToken(String bearerToken) {
        this.bearerToken = bearerToken;
    }

    public String getBbscookiename() {
        return bbscookiename;
    }

    public void setBbscookiename(String bbscookiename) {
        this.bbscookiename = bbscookiename;
    }

    public String getBbscookievalue() {
        return bbscookievalue;
    }

    public void setBbscookievalue(String bbscookievalue) {
        this.bbscookievalue = bbscookievalue;
    }

    public String getBbstoken() {
        return bbstoken;
    }

    public void setBbstoken(String bbstoken) {
        this.bbstoken = bbstoken;
    }

    public String getEasemob() {
        return easemob;
    }

    public void setEasemob(String easemob) {
        this.easemob = easemob;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getCover() {
        return cover;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public String getU_level() {
        return u_level;
    }

    public void setU_level(String u_level) {
        this.u_level = u_level;
    }

    public String getU_level_name() {
        return u_level_name;
    }

    public void setU_level_name(String u_level_name) {
        this.u_level_name = u_level_name;
    }

    public int getU_level_num() {
        return u_level_num;
    }

    public void setU_level_num(int u_level_num) {
        this.u_level_num = u_level_num;
    }

    public int getHas_received() {
        return has_received;
    }

    public void setHas_received(int has_received) {
        this.has_received = has_received;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
