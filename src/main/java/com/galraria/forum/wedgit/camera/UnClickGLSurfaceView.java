/*
 * GLSurfaceView that forwards the XML constructor and overrides performClick only to call the
 * superclass.
 */
package com.galraria.forum.wedgit.camera;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * 视频预览的 GL 画面:触摸交给滤镜手势,点击本身不做事
 */
public class UnClickGLSurfaceView extends GLSurfaceView {

    public UnClickGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
