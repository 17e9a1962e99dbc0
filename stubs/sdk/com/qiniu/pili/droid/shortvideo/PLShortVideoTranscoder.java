// Stand-in for the Qiniu short video SDK's PLShortVideoTranscoder: no re-encoder here; it copies the samples unchanged to the output.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLShortVideoTranscoder {
    private final String src, dst;

    public PLShortVideoTranscoder(Context context, String src, String dst) {
        this.src = src;
        this.dst = dst;
    }

    public void transcode(int width, int height, int bitrate, PLVideoSaveListener listener) {
        if (PLShortVideoTrimmer.remux(src, dst, 0, Long.MAX_VALUE)) listener.onSaveVideoSuccess(dst);
        else listener.onSaveVideoFailed(-1);
    }
}
