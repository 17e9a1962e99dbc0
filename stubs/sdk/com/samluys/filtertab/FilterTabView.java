// Stand-in for the samluys filter tab library's FilterTabView: a row of filter tabs whose selected tab text shows the main colour.
package com.samluys.filtertab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FilterTabView extends LinearLayout {
    public FilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorMain(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof TextView && v.isSelected()) ((TextView) v).setTextColor(color);
        }
    }
}
