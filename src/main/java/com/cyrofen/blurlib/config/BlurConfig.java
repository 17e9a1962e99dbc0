/*
 * Holds the settings for one frosted-glass pass and is built with chained setters, so that
 * BlurConfig.with(view).background(bg).radius(8).build() returns the same object. BlurHelper.blur
 * reads the public fields directly. build() has to be the last call, because it settles
 * secondaryColor.
 */
package com.cyrofen.blurlib.config;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 一次模糊的参数:要铺上模糊背景的视图、其后的背景视图(或已截好的背景图)、半径、蒙层颜色(可渐变到第二色)、缩小比例
 */
public class BlurConfig {
    public final View view;
    public View background;
    public Bitmap bitmap;
    /**
     * A scale below 1 blurs a smaller bitmap. For example, a scale of 0.5 on a 400x200 view gives
     * a 200x100 bitmap, and the radius is scaled down the same way.
     */
    public float radius = 10, scale = 1;
    public int overlayColor, secondaryColor;
    /**
     * Records whether secondaryColor was set explicitly, so that build() can tell an unset colour
     * from one set to 0.
     */
    private boolean hasSecondary;

    private BlurConfig(View view) {
        this.view = view;
    }

    public static BlurConfig with(View view) {
        return new BlurConfig(view);
    }

    public BlurConfig background(View background) {
        this.background = background;
        return this;
    }

    public BlurConfig bitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public BlurConfig radius(float radius) {
        this.radius = radius;
        return this;
    }

    public BlurConfig overlayColor(int color) {
        overlayColor = color;
        return this;
    }

    public BlurConfig secondaryColor(int color) {
        secondaryColor = color;
        hasSecondary = true;
        return this;
    }

    public BlurConfig scale(float scale) {
        this.scale = scale;
        return this;
    }

    public BlurConfig build() {
        if (!hasSecondary) {
            // With no second colour, the gradient runs from the overlay colour to itself and so
            // forms a flat tint. If build() is skipped, secondaryColor stays 0 and the tint fades
            // towards the bottom.
            secondaryColor = overlayColor;
        }
        return this;
    }
}
