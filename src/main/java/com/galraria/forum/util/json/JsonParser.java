package com.galraria.forum.util.json;

import com.alibaba.fastjson.JSON;

/**
 * 把已解析的 JSON 数据(JSONObject、Map 或文本)转成实体
 */
public class JsonParser {

    public static <T> T parseObject(Object data, Class<T> clazz) {
        if (data == null) {
            return null;
        }
        return JSON.parseObject(data instanceof String ? (String) data : JSON.toJSONString(data), clazz);
    }
}
