/*
 * Converts a picture Uri to a file path, scales a region of a bitmap by one factor, and writes a
 * bitmap as a JPEG under a folder, reporting any failure as false.
 */
package com.galraria.forum.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件:Uri 换成文件路径,缩放、保存为 JPEG
 */
public class FilePathUtils {

    /** file:// 与无 scheme 的取其路径,content:// 的查媒体库 */
    public static String getPath(Context context, Uri uri) {
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Reads the DATA column of the first row; a null cursor or an empty result gives null, and
        // the cursor is closed either way.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public static Bitmap scaleBitmap(Bitmap origin, float scale, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Takes the top-left width×height region, which must lie within origin, and scales it, so
        // 400×300 at 0.5 becomes 200×150.
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    public static boolean saveBitmap(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return false;
        }
        // If the folder cannot be made, opening the file fails and the method returns false.
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
