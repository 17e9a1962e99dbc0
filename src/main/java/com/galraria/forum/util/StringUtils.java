/*
 * Treats null and the zero-length string alike as empty; a string of only spaces is not empty.
 */
package com.galraria.forum.util;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
