/*
 * Helps show local photos. It reads the turn recorded in a photo's EXIF, rotates a bitmap by that
 * angle, and decodes a file at a reduced power-of-two size in two passes, first the size and then
 * the pixels.
 */
package com.galraria.forum.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.IOException;

/**
 * Fresco 图片加载,及本地图片的方向与解码
 */
public class DraweeUtil {

    public static void loadImage(SimpleDraweeView view, Uri uri) {
        view.setImageURI(uri);
    }

    /** 照片 EXIF 里记的旋转角度;读不到时为 0 */
    public static int getRotateDegree(String path) {
        try {
            // A missing tag reads as NORMAL, and flipped or transposed values also fall to 0, so
            // only the three plain turns are reported.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering smooths the turned pixels, and for 90 or 270 the new bitmap's width and height
        // swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 按不超过给定宽高的最大 2 的幂缩小解码 */
    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // For a 4000×3000 file with 1000×1000 limits, 2000 and then 1000 still reach the width
        // limit, so the size goes 1, 2, 4; at 8 both sides fall below the limits, and the result
        // is 1000×750.
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth || options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
