/*
 * Wraps the account verification endpoints, one HttpUtils post per method. Each passes alternating
 * name and value arguments, sets way to phone or email, and hands the callback on.
 */
package com.galraria.forum.api;

import com.galraria.forum.base.HttpUtils;
import com.galraria.forum.config.ResultCallback2;

/**
 * 已登录账户的验证:给已绑的手机或邮箱发验证码,并校验它
 */
public class AccountRequest<T> {

    /** type:4 验证已绑手机;code 为图片验证码 */
    public void sendPhoneVerifyCode(int type, String code, ResultCallback2<T> callback) {
        HttpUtils.post("account/send-code", callback, "type", type, "way", "phone", "code", code);
    }

    public void sendEmailVerifyCode(int type, String code, ResultCallback2<T> callback) {
        // Same endpoint as the phone version, with way set to email.
        HttpUtils.post("account/send-code", callback, "type", type, "way", "email", "code", code);
    }

    /** type:8 换绑前验证;phone 为输入的原手机号(按原号验证时) */
    public void checkPhoneVerifyCode(int type, String code, String phone, ResultCallback2<T> callback) {
        // Unlike the email check, this one also sends type and phone.
        HttpUtils.post("account/check-code", callback, "type", type, "way", "phone", "code", code, "phone", phone);
    }

    public void checkEmailVerifyCode(String code, ResultCallback2<T> callback) {
        HttpUtils.post("account/check-code", callback, "way", "email", "code", code);
    }

    /** 绑定新手机号,code 为发到新号上的短信验证码 */
    public void bindPhone(String phone, String code, ResultCallback2<T> callback) {
        // Sends only phone and code, with no type or way.
        HttpUtils.post("account/bind-phone", callback, "phone", phone, "code", code);
    }
}
