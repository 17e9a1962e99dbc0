/*
 * Gathers the account entry points: password, third-party and SMS login, registration, binding a
 * phone to a third-party account, password reset, and the verification settings used before codes
 * are sent. Every change goes out as a JSON POST, and the Authorization header is added only when
 * a user is already logged in.
 */
package com.galraria.forum.api;

import com.galraria.forum.base.HttpUtils;
import com.galraria.forum.config.ResultCallback2;

/**
 * 登录与验证码请求
 */
public class RequestClient<T> {

    public void login(String username, String password, ResultCallback2<T> callback) {
        HttpUtils.post("user/login", callback, "username", username, "password", password);
    }

    public void thirdLogin(String openid, String type, String unionid, ResultCallback2<T> callback) {
        // unionid is sent alongside openid and type for third-party accounts; all three strings go
        // into the JSON body unchanged.
        HttpUtils.post("user/third-login", callback, "openid", openid, "type", type, "unionid", unionid);
    }

    public void loginBySms(String phone, String code, ResultCallback2<T> callback) {
        HttpUtils.post("user/sms-login", callback, "phone", phone, "code", code);
    }

    public void getVerifyConfig(ResultCallback2<T> callback) {
        HttpUtils.get("verify/config", callback);
    }

    /** type:0 注册,1 登录;code 为图片验证码 */
    public void sendSmsCode(int type, String phone, String code, ResultCallback2<T> callback) {
        HttpUtils.post("sms/send", callback, "type", type, "phone", phone, "code", code);
    }

    public void sendSmsCode(String phone, String code, ResultCallback2<T> callback) {
        // The short form always sends type 1, so it requests a login code; registration needs the
        // four-argument form with type 0.
        sendSmsCode(1, phone, code, callback);
    }

    public void sendMailCode(int type, String email, String code, ResultCallback2<T> callback) {
        HttpUtils.post("mail/send", callback, "type", type, "email", email, "code", code);
    }

    /** phone 与 code 可为空(未开启手机注册);openid 与 type 为第三方账号,可为空 */
    public void register(String username, String password, String phone, String code, String openid, String type, ResultCallback2<T> callback) {
        // Optional values go straight into the POST body map, because HttpUtils.post does no null
        // filtering of its own, unlike get.
        HttpUtils.post("user/register", callback, "username", username, "password", password, "phone", phone, "code", code, "openid", openid, "type", type);
    }

    public void thirdBindPhone(String openid, String type, String unionid, String username, String phone, String code, ResultCallback2<T> callback) {
        HttpUtils.post("user/third-bind", callback, "openid", openid, "type", type, "unionid", unionid, "username", username, "phone", phone, "code", code);
    }

    public void resetPassword(String phone, String code, String password, ResultCallback2<T> callback) {
        HttpUtils.post("user/reset-password", callback, "phone", phone, "code", code, "password", password);
    }

    public void getVerifyPhoneType(ResultCallback2<T> callback) {
        HttpUtils.get("account/verify-type", callback);
    }
}
