/*
 * Shows the first inflated child TextView clipped to three lines, with a toggle label added
 * beneath it. A tap anywhere on the layout flips the expanded flag. apply then sets the max lines
 * and the label text, and after layout shows the label only when the text runs past three lines.
 */
package com.miterix.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文字:第一个子视图是文字,超过 3 行时收起并在下面显示"展开",点击展开/收起
 */
public class ExpandableImageView extends LinearLayout {

    private static final int COLLAPSED_LINES = 3;
    private final TextView toggle;
    private TextView textView;
    private boolean expanded;

    public ExpandableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        toggle = new TextView(context);
        toggle.setTextColor(0xff4ca2ff);
        toggle.setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                apply();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML must give at least one child, and that child must be a TextView, or this cast
        // fails. setText must not be called before inflation has finished.
        textView = (TextView) getChildAt(0);
        addView(toggle);
    }

    /**
     * New text always starts collapsed.
     */
    public void setText(CharSequence text) {
        textView.setText(text);
        expanded = false;
        apply();
    }

    private void apply() {
        textView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        toggle.setText(expanded ? "收起" : "展开");
        // getLineCount is only reliable once the TextView has laid out the new text, so the
        // visibility check runs on a later main-thread message.
        textView.post(new Runnable() {
            @Override
            public void run() {
                toggle.setVisibility(textView.getLineCount() > COLLAPSED_LINES ? VISIBLE : GONE);
            }
        });
    }
}
