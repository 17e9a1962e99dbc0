/*
 * Forms the common base for module items: the subclasses in this package add fields but keep id,
 * title, image, direct and need_login. Because it implements Serializable, every subclass does as
 * well.
 */
package com.galraria.forum.entity.infoflowmodule.base;

import java.io.Serializable;

/**
 * 模块里的一项:标题、图片与跳转
 */
public class ItemEntity implements Serializable {
    public int id;
    public String title;
    public String image;
    public String direct;
    public boolean need_login;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDirect() {
        return direct;
    }

    public boolean getNeed_login() {
        return need_login;
    }
}
