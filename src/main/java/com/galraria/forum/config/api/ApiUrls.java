package com.galraria.forum.config.api;

import com.galraria.forum.R;
import com.miterix.utilslibrary.AppContextHolder;

/**
 * 服务器地址:baseUrl 取自 R.string.base_url,测试和启动器可在运行时改写
 */
public class ApiUrls {

    public static String baseUrl;

    public static final String IMAGE_VERIFY_CODE = "verify/image";

    public static String buildUrl(String path) {
        if (baseUrl == null) {
            baseUrl = AppContextHolder.getContext().getString(R.string.base_url);
        }
        return baseUrl + path;
    }
}
