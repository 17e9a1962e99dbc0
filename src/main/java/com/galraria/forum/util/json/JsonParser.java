package com.galraria.forum.util.json;

import com.alibaba.fastjson.JSON;

/**
 * JSON 解析
 */
public class JsonParser {

    /**
     * @param data JSON text, or an already parsed JSON value
     */
    public static <T> T parseObject(Object data, Class<T> clazz) {
        // Anything that is not a String is turned into JSON text and then parsed into clazz.
        return JSON.parseObject(data instanceof String ? (String) data : JSON.toJSONString(data), clazz);
    }
}
