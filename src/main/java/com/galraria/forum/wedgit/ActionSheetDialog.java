/*
 * A dialog anchored to the bottom that lists one centered, 48dp-tall text row per string, stacked
 * on a white background and spanning the window width. Each row's click handler reads the listener
 * field when the click happens, so setOnItemClickListener may be called after construction or
 * after setItems. setItems rebuilds every row from scratch, so the reported position is the index
 * in the latest list.
 */
package com.galraria.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galraria.forum.util.AppUtils;

import java.util.List;

/**
 * 底部操作列表:每项一行,点一行回调它的位置
 */
public class ActionSheetDialog extends Dialog {

    private final LinearLayout list;
    private ActionSheetItemListener listener;

    public ActionSheetDialog(Context context, List<String> items) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        setContentView(list);
        // Anchors the sheet to the bottom edge and stretches it to full width; its height follows
        // the rows.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setItems(items);
    }

    public void setItems(List<String> items) {
        list.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView item = new TextView(getContext());
            item.setText(items.get(i));
            item.setGravity(Gravity.CENTER);
            // Copied into a final local so that each anonymous listener captures its own index
            // rather than the loop variable.
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp2px(getContext(), 48)));
        }
    }

    public void setOnItemClickListener(ActionSheetItemListener listener) {
        this.listener = listener;
    }

    public interface ActionSheetItemListener {
        void onItemClick(int position);
    }
}
