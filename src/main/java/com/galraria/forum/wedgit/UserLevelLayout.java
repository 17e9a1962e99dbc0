/*
 * Row of small text tags that is rebuilt on each setTags call, with a red-packet tag placed first
 * when requested.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galraria.forum.R;

import java.util.List;

/**
 * 一行标签:各标签文字,有红包时在前加"红包"
 */
public class UserLevelLayout extends LinearLayout {

    public UserLevelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<String> tags, boolean redPackage, boolean more) {
        // Clears the previous tags so repeated calls do not pile up.
        removeAllViews();
        if (redPackage) {
            addTag(getContext().getString(R.string.classify_red_package));
        }
        // A null list leaves only the red-packet tag, if one was requested.
        for (int i = 0; tags != null && i < tags.size(); i++) {
            addTag(tags.get(i));
        }
    }

    private void addTag(String text) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setTextSize(11);
        // setPadding takes raw pixels, so this is 8 pixels on each side.
        tag.setPadding(8, 0, 8, 0);
        addView(tag);
    }
}
