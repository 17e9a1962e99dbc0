/*
 * Bottom sheet with a row of equal-width cells, one per filter, labeled through
 * CameraConfig.getFilterDesc. A click recolors the cells to mark the chosen filter, then tells the
 * listener its index and name. setSelectedFilter compares filters by name, so the array order
 * fixes both the child index and the reported position.
 */
package com.galraria.forum.wedgit.camera.filter;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galraria.forum.activity.publish.camera.CameraConfig;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

/**
 * 滤镜列表:每个滤镜一格,选中的高亮,点一格即选用
 */
public class FilterBottomSheetDialog extends BottomSheetDialog {

    public interface OnFilterSelectedListener {
        void onFilterSelected(int position, String name);
    }

    private final LinearLayout list;
    private final PLBuiltinFilter[] filters;
    private OnFilterSelectedListener listener;

    public FilterBottomSheetDialog(Context context, PLBuiltinFilter[] filters, String currentFilterName) {
        super(context);
        this.filters = filters;
        list = new LinearLayout(context);
        // Child i of list always corresponds to filters[i], and setSelectedFilter relies on this.
        for (int i = 0; i < filters.length; i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(CameraConfig.getFilterDesc(filters[i].getName()));
            item.setGravity(Gravity.CENTER);
            item.setPadding(24, 48, 24, 48);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights the cell before notifying, so the sheet shows the new choice even
                    // when no listener is set.
                    setSelectedFilter(FilterBottomSheetDialog.this.filters[position].getName());
                    if (listener != null) {
                        listener.onFilterSelected(position, FilterBottomSheetDialog.this.filters[position].getName());
                    }
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(list);
        // Marks the filter that was passed in; a name that matches none leaves every cell in the
        // unselected color.
        setSelectedFilter(currentFilterName);
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedFilter(String name) {
        for (int i = 0; i < filters.length; i++) {
            ((TextView) list.getChildAt(i)).setTextColor(filters[i].getName().equals(name) ? Color.RED : Color.DKGRAY);
        }
    }
}
