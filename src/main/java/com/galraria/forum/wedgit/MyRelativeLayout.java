/*
 * A RelativeLayout that adds nothing beyond the constructor used when it is inflated from XML.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 主页主界面的根布局,位于左侧栏布局(DragLayout)之上
 */
public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
