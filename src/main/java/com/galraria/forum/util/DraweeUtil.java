package com.galraria.forum.util;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco 图片加载
 */
public class DraweeUtil {

    public static void loadImage(SimpleDraweeView view, Uri uri) {
        view.setImageURI(uri);
    }
}
