/*
 * View that fills a right triangle anchored at its top-left corner, in the color given to
 * setColor.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 商品标签下的实心小三角(标签色的暗色)
 */
public class TriangleView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path starts at the origin, runs to the top-right corner, then to the bottom-left,
        // and closes. This fills the upper-left half of the view; for example, a 20x10 view gives
        // corners (0,0), (20,0) and (0,10).
        Path path = new Path();
        path.lineTo(getWidth(), 0);
        path.lineTo(0, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
