// Stand-in for the Qiniu (Pili) player's PLVideoTextureView: no decoder here; it keeps the player state but renders no frames and fires no events.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;

public class PLVideoTextureView extends FrameLayout {
    private String videoPath;
    private AVOptions options;
    private PLOnInfoListener infoListener;
    private PLOnVideoFrameListener frameListener;
    private float leftVolume = 1, rightVolume = 1;
    private int aspectRatio;
    private boolean looping, playing;

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnVideoFrameListener(PLOnVideoFrameListener listener) {
        frameListener = listener;
    }

    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void start() {
        // isPlaying turns true here whenever a path is set, although this stub opens and decodes
        // nothing, unlike the SDK's player.
        playing = videoPath != null;
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        videoPath = null;
    }

    public boolean isPlaying() {
        return playing;
    }
}
