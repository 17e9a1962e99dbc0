package com.galraria.forum.activity.login;

/**
 * 第三方账号首次登录:填用户名与密码注册新账号并与第三方账号绑定,与注册页同一表单
 */
public class ThirdLoginFillUserInfoActivity extends RegistUserInfoActivity {
}
