/*
 * A frame layout with a translucent black background that stays hidden until showMask is called
 * and hides again with hideMask.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 弹窗下的半透明遮罩
 */
public class AlphaMaskLayout extends FrameLayout {

    public AlphaMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x66000000);
        // Starts gone, so it takes no space until it is shown.
        setVisibility(GONE);
    }

    public void showMask() {
        setVisibility(VISIBLE);
    }

    public void hideMask() {
        setVisibility(GONE);
    }
}
