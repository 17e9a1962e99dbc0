/*
 * Makes a frosted-glass background for a view. blur() takes a supplied bitmap or a snapshot of the
 * background view and draws it shifted, so the area behind the target view lands at the origin. It
 * scales that area down, runs two box-blur passes, paints a vertical overlay gradient over the
 * result and installs it as the view's background. The two passes chain through transposed arrays,
 * so the second pass gets height and width swapped.
 */
package com.cyrofen.blurlib.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.cyrofen.blurlib.config.BlurConfig;

/**
 * 毛玻璃效果:截取背景视图,取目标视图身后的一块,缩小后做盒式模糊,盖上蒙层,设为目标视图的背景
 */
public class BlurHelper {

    public static Bitmap captureBitmap(View view) {
        // A zero-sized view still yields a 1x1 bitmap, because createBitmap needs positive
        // dimensions.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void blur(BlurConfig config) {
        View view = config.view;
        // A bitmap supplied in the config takes priority, and the background view is then only
        // used for its position.
        Bitmap source = config.bitmap != null ? config.bitmap : captureBitmap(config.background);
        int[] at = new int[2], bg = new int[2];
        view.getLocationInWindow(at);
        // Without a background view, bg stays (0,0), which treats the source as sitting at the
        // window origin.
        if (config.background != null) config.background.getLocationInWindow(bg);
        int w = Math.max(1, (int) (view.getWidth() * config.scale)), h = Math.max(1, (int) (view.getHeight() * config.scale));
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.scale(config.scale, config.scale);
        // The offset is the background's window position minus the view's. For a view at (100,300)
        // over a background at (0,0), the source is drawn at (-100,-300), so the pixels behind the
        // view fill the bitmap. The canvas scale then shrinks this.
        canvas.drawBitmap(source, bg[0] - at[0], bg[1] - at[1], null);
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        // The radius shrinks with the bitmap. A radius of 10 at scale 0.5 gives 5 pixels, and a
        // radius of 0 leaves the pixels unchanged.
        int r = (int) (config.radius * config.scale);
        // The first pass blurs rows and writes an h-by-w transposed array. Its output is w' = h
        // wide, so the second pass blurs what were columns and transposes back to w by h.
        out.setPixels(boxPass(boxPass(px, w, h, r), h, w, r), 0, w, 0, 0, w, h);
        Paint paint = new Paint();
        // The gradient spans the bitmap height from overlayColor at the top to secondaryColor at
        // the bottom. CLAMP holds the end colours outside that range.
        paint.setShader(new LinearGradient(0, 0, 0, h, config.overlayColor, config.secondaryColor, Shader.TileMode.CLAMP));
        new Canvas(out).drawPaint(paint);
        view.setBackground(new BitmapDrawable(view.getResources(), out));
    }

    /** Averages each row over 2r+1 pixels and writes the rows as columns, so two passes blur both ways. */
    private static int[] boxPass(int[] in, int w, int h, int r) {
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // Near an edge the window is clipped and n counts only the pixels actually summed.
                // At x = 0 with r = 2, pixels 0 to 2 are averaged with n = 3.
                for (int i = Math.max(0, x - r); i <= Math.min(w - 1, x + r); i++, n++) {
                    int p = in[y * w + i];
                    // The unsigned shift keeps alpha in 0..255. A signed shift would make opaque
                    // pixels negative.
                    a += p >>> 24;
                    red += p >> 16 & 0xff;
                    g += p >> 8 & 0xff;
                    b += p & 0xff;
                }
                // Writing to x*h+y stores the row as a column, which is the transpose the second
                // pass depends on.
                out[x * h + y] = a / n << 24 | red / n << 16 | g / n << 8 | b / n;
            }
        }
        return out;
    }
}
