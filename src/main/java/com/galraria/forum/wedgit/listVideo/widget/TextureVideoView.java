/*
 * Plain VideoView that adds only the context-and-attributes constructor used by layout inflation.
 */
package com.galraria.forum.wedgit.listVideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 列表与裁剪页里播放本机视频的视图
 */
public class TextureVideoView extends VideoView {

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
