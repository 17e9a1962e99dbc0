/*
 * Reads the account_mode integer resource through the application context held by
 * AppContextHolder.
 */
package com.galraria.forum.util;

import com.galraria.forum.R;
import com.miterix.utilslibrary.AppContextHolder;

/**
 * 账户模式:0 手机号,1 邮箱
 */
public class AccountModeUtil {

    public static int getAccountMode() {
        return AppContextHolder.getContext().getResources().getInteger(R.integer.account_mode);
    }
}
