// Stand-in for the forked floating action button library this code was written against (the served com.getbase 1.10.1 lacks setIconFill and setCircleSize): a round button with normal/pressed colours and an icon.
package com.getbase.floatingactionbutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    private int colorNormal = 0xff2d8cf0, colorPressed = 0xff1a6fc9, circleSize;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleSize = (int) (56 * getResources().getDisplayMetrics().density);
        setScaleType(ScaleType.CENTER);
        updateBackground();
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        updateBackground();
    }

    public void setColorPressed(int color) {
        colorPressed = color;
        updateBackground();
    }

    public void setIconDrawable(Drawable icon) {
        setImageDrawable(icon);
    }

    /** true: the icon fills the circle; false: it stays its own size in the middle */
    public void setIconFill(boolean fill) {
        setScaleType(fill ? ScaleType.FIT_XY : ScaleType.CENTER);
    }

    public void setCircleSize(int size) {
        circleSize = size;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(circleSize, circleSize);
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, oval(colorPressed));
        states.addState(new int[0], oval(colorNormal));
        setBackground(states);
    }

    private static Drawable oval(int color) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(color);
        return oval;
    }
}
