package com.galraria.forum.util;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * 图标着色
 */
public class DrawableTintUtils {

    /**
     * Tints a mutated copy, so other users of the same resource keep their colour.
     */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        // mutate() comes before wrap(), so the wrapper holds the unshared copy.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
