/*
 * Draws a small rounded tag sized to its text. The intrinsic size comes from the measured string
 * plus padding. draw paints the border or the fill first, then the text, using one shared paint.
 */
package com.galraria.forum.wedgit.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.galraria.forum.util.AppUtils;

/**
 * 文字标签:圆角边框(filled 为 true 时为实心)里写 text;textColor 为 -1 时实心标签用白字,否则用 color
 */
public class TagDrawable extends Drawable {

    private final String text;
    private final int color;
    private final int textColor;
    private final boolean filled;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;

    public TagDrawable(Context context, String text, int textColor, int color, boolean filled) {
        this.text = text;
        this.color = color;
        // Only -1 picks the automatic text colour: white on a filled tag and the tag colour on an
        // outlined one; any other value is used as given.
        this.textColor = textColor == -1 ? (filled ? 0xffffffff : color) : textColor;
        this.filled = filled;
        this.padding = AppUtils.dp2px(context, 4);
        paint.setTextSize(AppUtils.dp2px(context, 11));
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) paint.measureText(text) + 2 * padding;
    }

    @Override
    public int getIntrinsicHeight() {
        // Height adds one padding to the font spacing; because draw centres the text, that space
        // splits evenly above and below.
        return (int) (paint.getFontSpacing()) + padding;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF r = new RectF(getBounds());
        // Colour and style are set again on every draw because the end of the previous draw
        // switched the same paint to text settings.
        paint.setColor(color);
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawRoundRect(r, padding, padding, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        // Subtracting the average of ascent (which is negative) and descent from the centre places
        // the middle of the glyphs on the middle of the bounds.
        canvas.drawText(text, r.left + padding, r.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
