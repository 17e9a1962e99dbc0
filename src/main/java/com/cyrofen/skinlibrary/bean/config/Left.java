package com.cyrofen.skinlibrary.bean.config;

/**
 * Left slot of the top bar: left_option 1 none, 2 avatar, 3 icon (left_entrance), 100 back.
 */
public class Left {
    /**
     * When the key is absent, left_option is 0, which is none of the listed options.
     */
    private int left_option;
    private Entrance left_entrance;
    private String left_user_icon_color;

    public int getLeft_option() { return left_option; }

    public void setLeft_option(int left_option) { this.left_option = left_option; }

    public Entrance getLeft_entrance() { return left_entrance; }

    public String getLeft_user_icon_color() { return left_user_icon_color; }
}
