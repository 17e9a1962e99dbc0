package com.galraria.forum.entity.common;

/**
 * 附件:type 1 为图片,url 为地址
 */
public class CommonAttachEntity {
    public int type;
    public String url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
