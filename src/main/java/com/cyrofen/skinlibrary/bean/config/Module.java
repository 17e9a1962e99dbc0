/*
 * One bottom-tab module parsed from layout_setting.modules. ConfigProvider.getModuleByType finds
 * it by type, and the Left, Center and Right objects describe its page's top bar. The setters let
 * callers replace bar colours or slots on the parsed object, which changes what later readers of
 * the same Config see.
 */
package com.cyrofen.skinlibrary.bean.config;

/**
 * One bottom tab: its type, tab icon and name, and the top bar (left, center, right) of its page.
 */
public class Module {
    /**
     * Compared with equals in getModuleByType, so the match is exact and case-sensitive.
     */
    private String type;
    private String tab_name;
    private TabIcon tab_icon;
    /**
     * An int flag rather than a boolean, returned as is by isShow_publish.
     */
    private int show_publish;
    private String publish_icon;
    private int define_direct_type;
    private String define_direct_url;
    private String statusbar_icon_color;
    private Publish publish;
    private FloatEntrance float_entrance;
    /**
     * An array of colour strings, kept as strings.
     */
    private String[] bar_color;
    private Left left;
    private Center center;
    private Right right;
    private int col_id;

    public String getType() { return type; }

    public String getTab_name() { return tab_name; }

    public TabIcon getTab_icon() { return tab_icon; }

    public int isShow_publish() { return show_publish; }

    public String getPublish_icon() { return publish_icon; }

    public int getDefine_direct_type() { return define_direct_type; }

    public String getDefine_direct_url() { return define_direct_url; }

    public String getStatusbar_icon_color() { return statusbar_icon_color; }

    public Publish getPublish() { return publish; }

    public FloatEntrance getFloat_entrance() { return float_entrance; }

    public String[] getBar_color() { return bar_color; }

    public void setBar_color(String[] bar_color) { this.bar_color = bar_color; }

    public Left getLeft() { return left; }

    public void setLeft(Left left) { this.left = left; }

    public Center getCenter() { return center; }

    public void setCenter(Center center) { this.center = center; }

    public Right getRight() { return right; }

    public void setRight(Right right) { this.right = right; }

    /** 首页模块:专题频道所示专题的 id */
    public int getCol_id() { return col_id; }

    /**
     * The tab icon pair, with one value for the selected state and one for the unselected state.
     */
    public static class TabIcon {
        private String select;
        private String unselect;

        public String getSelect() { return select; }

        public String getUnselect() { return unselect; }
    }
}
