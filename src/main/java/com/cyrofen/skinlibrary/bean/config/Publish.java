package com.cyrofen.skinlibrary.bean.config;

import java.util.List;

/**
 * The publish tab: type 1 shows publish_list, any other type opens direct.
 */
public class Publish {
    /**
     * An absent type is 0, and like every type other than 1 it opens direct.
     */
    private int type;
    private String icon;
    private String direct;
    private List<Entrance> publish_list;

    public int getType() { return type; }

    public String getIcon() { return icon; }

    public String getDirect() { return direct; }

    public List<Entrance> getPublish_list() { return publish_list; }
}
