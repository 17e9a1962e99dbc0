/*
 * A serializable media attachment. width and height are ints that stay 0 when absent, so an aspect
 * ratio built from them needs a zero check.
 */
package com.galraria.forum.entity.common;

import java.io.Serializable;

/**
 * 附件(图片、视频封面):type 1 为图片,地址与尺寸
 */
public class CommonAttachEntity implements Serializable {
    public int type;
    public String url;
    public int width;
    public int height;

    public int getType() {
        return type;
    }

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
