package com.galraria.forum.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.galraria.forum.R;

/**
 * 共享的静态资源
 */
public class StaticUtil {

    /**
     * Placeholders shown while images load, one soft colour each.
     */
    public static final Drawable[] placeholderDrawables = {
            new ColorDrawable(0xFFFCE4EC), new ColorDrawable(0xFFE3F2FD), new ColorDrawable(0xFFE8F5E9),
            new ColorDrawable(0xFFFFF8E1), new ColorDrawable(0xFFF3E5F5), new ColorDrawable(0xFFE0F7FA),
            new ColorDrawable(0xFFFBE9E7)};

    /** Translucent covers laid over picture cards so their titles stay readable. */
    public static final int[] coverBackgrounds = {R.color.cover_1, R.color.cover_2, R.color.cover_3};

    /**
     * These nested classes only group the enums under the name of the screen that uses them.
     */
    public static class Pai_WeekorMonthHotWithChooseFragment {
        /** 热门页的宿主:底部 tab 或单独的界面 */
        public enum TYPE {
            HOME_TAB, ACTIVITY
        }
    }

    public static class ShortVideoFragment {
        /** NEW_PAGE:单独打开的页面(返回键关闭),TAB:底部 tab */
        public enum TYPE {NEW_PAGE, TAB}
    }

    public static class ShortVideoListFragment {
        /** 推荐与关注两个列表,value 为请求的 type */
        public enum LIST_TYPE {
            /**
             * The value is what the list request sends as its type: RECOMMEND sends 1 and FOLLOW
             * sends 2. Reordering the constants does not change them.
             */
            RECOMMEND(1), FOLLOW(2);
            public final int value;

            LIST_TYPE(int value) {
                this.value = value;
            }
        }
    }
}
