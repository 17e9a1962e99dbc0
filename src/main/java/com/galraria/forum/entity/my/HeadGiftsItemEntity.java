/*
 * Holds a gift's picture and text strings, both public and read through getters.
 */
package com.galraria.forum.entity.my;

/**
 * 收到或送出的一种礼物:图标与数量文字
 */
public class HeadGiftsItemEntity {
    public String pic;
    public String text;

    public String getPic() {
        return pic;
    }

    public String getText() {
        return text;
    }
}
