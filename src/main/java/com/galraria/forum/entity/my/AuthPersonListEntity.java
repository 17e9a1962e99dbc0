/*
 * Holds one verification row's name, text, colour string and jump target, each read through a
 * getter; ProfileEntity lists these rows.
 */
package com.galraria.forum.entity.my;

/**
 * 资料页的一项认证
 */
public class AuthPersonListEntity {
    public String name;
    public String text;
    public String color;
    public String direct;

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public String getDirect() {
        return direct;
    }
}
