package com.galraria.forum.entity.common;

import java.io.Serializable;

/**
 * 附件(图片、视频封面)的地址与尺寸
 */
public class CommonAttachEntity implements Serializable {
    public String url;
    public int width;
    public int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
