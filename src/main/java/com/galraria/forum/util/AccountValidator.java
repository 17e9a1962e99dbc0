/*
 * Validates account identifiers according to the mode returned by AccountModeUtil. In mode 0 an
 * account is judged only by its length against the dialing code. In any other mode it must match
 * an email pattern. getPhoneMaxLength gives an input length cap per dialing code, and
 * isPhoneLengthValid is the check that isValidAccount runs in mode 0.
 */
package com.galraria.forum.util;

import java.util.regex.Pattern;

/**
 * 用户账户有效性验证
 */

public class AccountValidator {

    /**
     * 中国大陆国际电话区号
     */
    public static String COUNTRY_CODE_MAINLAND = "86";
    /**
     * 韩国国际电话区号
     */
    public static String COUNTRY_CODE_ALT = "82";

    /**
     * 电话号码最大长度
     *
     * @param countryCode 国际长途区号
     * @return 最大长度
     */
    public static int getPhoneMaxLength(String countryCode) {
        // 账户模式为 1 时不限制长度
        if (AccountModeUtil.getAccountMode() == 1) {
            return Integer.MAX_VALUE;
        } else {
            if (StringUtils.isEmpty(countryCode)) {
                return 20;
            }
            // A leading plus sign is stripped, so "+86" and "86" both give 11; any other code,
            // such as "1", falls through to 20.
            String code = countryCode.replace("+", "");
            if (code.equals(COUNTRY_CODE_MAINLAND)) {
                return 11;
            } else if (code.equals(COUNTRY_CODE_ALT)) {
                return 11;
            }
            return 20;
        }
    }

    /**
     * 电话长度是否有效
     *
     * @param countryCode 国际长途区号
     * @param phoneLength 电话号码长度
     * @return 电话号码是否有效
     */
    public static boolean isPhoneLengthValid(String countryCode, int phoneLength) {
        // Only the two listed codes require exactly 11 digits; every other code accepts any
        // length, so "+44" with 3 digits returns true.
        String code = countryCode.replace("+", "");
        if (code.equals(COUNTRY_CODE_MAINLAND)) {
            return phoneLength == 11;
        } else if (code.equals(COUNTRY_CODE_ALT)) {
            return phoneLength == 11;
        }
        return true;
    }

    /**
     * 用户身份标识是否有效
     *
     * @param countryCode 国际电话区号
     * @param account     用户身份标识
     * @return 用户身份标识是否有效
     */
    public static boolean isValidAccount(String countryCode, String account) {
        if (StringUtils.isEmpty(account)) {
            return false;
        }
        // 账户模式为 0 时按电话号码长度校验，否则按邮箱格式校验
        if (AccountModeUtil.getAccountMode() == 0) {
            return isPhoneLengthValid(countryCode, account.length());
        }
        return Pattern.matches("^([a-z0-9\\-_.+]+)@([a-z0-9\\-]+[.][a-z0-9\\-.]+)$", account);
    }
}
