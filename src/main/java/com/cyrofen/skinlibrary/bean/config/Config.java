/*
 * Root of the parsed skin config, split into base, other and layout settings. ConfigProvider fills
 * the private fields through fastjson with SupportNonPublicField, so no setters are needed. Each
 * field name is the JSON key it is read from. A key missing from the file leaves the field null or
 * 0, and ConfigHelper chains these getters without null checks.
 */
package com.cyrofen.skinlibrary.bean.config;

import java.util.List;

/**
 * The whole skin config file (res/raw/skin_config.json), as ConfigProvider parses it.
 */
public class Config {
    private BaseSetting base_setting;
    private OtherSetting other_setting;
    private LayoutSetting layout_setting;

    public BaseSetting getBase_setting() { return base_setting; }

    public OtherSetting getOther_setting() { return other_setting; }

    public LayoutSetting getLayout_setting() { return layout_setting; }

    public static class BaseSetting {
        private AppGuideImg app_guide_img;
        private String app_start_ad_logo_bottom;
        /**
         * Read by ConfigHelper through Color.parseColor, so it must be in a format that parseColor
         * accepts.
         */
        private String color_main;
        /**
         * The name of a mipmap, resolved to an id by ConfigHelper.getEmptyDrawable.
         */
        private String empty_icon;

        public AppGuideImg getApp_guide_img() { return app_guide_img; }

        public String getApp_start_ad_logo_bottom() { return app_start_ad_logo_bottom; }

        public String getColor_main() { return color_main; }

        public String getEmpty_icon() { return empty_icon; }
    }

    public static class AppGuideImg {
        private String[] start_guide_normal;

        public String[] getStart_guide_normal() { return start_guide_normal; }
    }

    public static class OtherSetting {
        private int font_size_flag;
        private int pai_tab_mode;
        private boolean login_status_white;
        /**
         * The names of string resources, turned into display texts in this order by
         * ConfigHelper.getShareOrder.
         */
        private String[] share_order;
        private SystemSetting system;
        private Copywriting copywriting;

        public int getFont_size_flag() { return font_size_flag; }

        public int getPai_tab_mode() { return pai_tab_mode; }

        public boolean isLogin_status_white() { return login_status_white; }

        public String[] getShare_order() { return share_order; }

        public SystemSetting getSystem() { return system; }

        public Copywriting getCopywriting() { return copywriting; }
    }

    public static class SystemSetting {
        private int login_mode;

        public int getLogin_mode() { return login_mode; }
    }

    public static class Copywriting {
        private String male;
        private String female;

        public String getMale() { return male; }

        public String getFemale() { return female; }
    }

    public static class LayoutSetting {
        private Tab tab;
        /**
         * Kept in file order. ConfigProvider.getModuleByType returns the first module whose type
         * matches.
         */
        private List<Module> modules;

        public Tab getTab() { return tab; }

        public List<Module> getModules() { return modules; }
    }
}
