// Stand-in for the forked floating action button library this code was written against (the served com.getbase 1.10.1 lacks setAddButtonColorNormal/Pressed and setButtonSpacing): a "+" button that expands its buttons upward.
package com.getbase.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FloatingActionsMenu extends ViewGroup {
    private final FloatingActionButton addButton;
    private int buttonSpacing;
    private boolean expanded;
    private OnFloatingActionsMenuUpdateListener listener;

    public interface OnFloatingActionsMenuUpdateListener {
        void onMenuExpanded();

        void onMenuCollapsed();
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonSpacing = (int) (16 * getResources().getDisplayMetrics().density);
        addButton = new FloatingActionButton(context);
        addButton.setId(getResources().getIdentifier("fab_expand_menu_button", "id", context.getPackageName()));
        addButton.setImageResource(android.R.drawable.ic_input_add);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        addView(addButton);
    }

    public void addButton(FloatingActionButton button) {
        button.setVisibility(expanded ? VISIBLE : GONE);
        addView(button, getChildCount() - 1);
    }

    public void setAddButtonColorNormal(int color) {
        addButton.setColorNormal(color);
    }

    public void setAddButtonColorPressed(int color) {
        addButton.setColorPressed(color);
    }

    public void setButtonSpacing(int spacing) {
        buttonSpacing = spacing;
        requestLayout();
    }

    public void setOnFloatingActionsMenuUpdateListener(OnFloatingActionsMenuUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * Unlike collapse, this fires onMenuExpanded even when already expanded; the getbase menu does
     * nothing in that case.
     */
    public void expand() {
        setExpanded(true);
        if (listener != null) listener.onMenuExpanded();
    }

    public void collapse() {
        if (!expanded) return;
        setExpanded(false);
        if (listener != null) listener.onMenuCollapsed();
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        for (int i = 0; i < getChildCount() - 1; i++) {
            getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height += child.getMeasuredHeight() + (height > 0 ? buttonSpacing : 0);
        }
        setMeasuredDimension(width, height);
    }

    /** The "+" button at the bottom, the other buttons stacked upward above it, centred. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int bottom = b - t;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int left = (r - l - child.getMeasuredWidth()) / 2;
            child.layout(left, bottom - child.getMeasuredHeight(), left + child.getMeasuredWidth(), bottom);
            bottom -= child.getMeasuredHeight() + buttonSpacing;
        }
    }
}
