package com.galraria.forum.activity.login;

/**
 * 手机注册第二步:填发到 regist_phone 的短信验证码及用户名、密码,与注册页同一表单
 */
public class RegistFillCodeActivity extends RegistUserInfoActivity {
}
