/*
 * Holds a saved account's uid and name, and keeps the password only in Base64 form. The
 * constructor encodes the password's default-charset bytes with NO_WRAP, and getDecodeUserPassword
 * reverses that. Both return null for a null password.
 */
package com.miterix.dbhelper.model;

import android.util.Base64;

/**
 * A saved login account; the password is kept Base64-encoded.
 */
public class UserLoginEntity {
    private int uid;
    private String userName;
    private String userPassword;

    public UserLoginEntity(int uid, String userName, String password) {
        this.uid = uid;
        this.userName = userName;
        this.userPassword = password == null ? null : Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getDecodeUserPassword() {
        return userPassword == null ? null : new String(Base64.decode(userPassword, Base64.NO_WRAP));
    }
}
