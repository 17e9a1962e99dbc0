/*
 * One tappable entry used by top-bar slots, publish lists and floating menus. It is parsed by
 * fastjson from keys matching the field names.
 */
package com.cyrofen.skinlibrary.bean.config;

/**
 * An icon (mipmap name) with optional tint and text that opens its direct link.
 */
public class Entrance {
    private String icon;
    private String tintColor;
    private String text;
    private String direct;
    /**
     * Width and height are read as given in the config, and 0 when absent.
     */
    private int width;
    private int height;

    public String getIcon() { return icon; }

    public void setIcon(String icon) { this.icon = icon; }

    public String getTintColor() { return tintColor; }

    public void setTintColor(String tintColor) { this.tintColor = tintColor; }

    public String getText() { return text; }

    public String getDirect() { return direct; }

    public void setDirect(String direct) { this.direct = direct; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
