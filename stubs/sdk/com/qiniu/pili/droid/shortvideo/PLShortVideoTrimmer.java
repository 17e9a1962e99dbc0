// Stand-in for the Qiniu short video SDK's PLShortVideoTrimmer: copies the samples from the key frame before begin to end (MediaExtractor/MediaMuxer).
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

public class PLShortVideoTrimmer {
    public enum TRIM_MODE {FAST}

    private final String src, dst;

    public PLShortVideoTrimmer(Context context, String src, String dst) {
        this.src = src;
        this.dst = dst;
    }

    public void trim(long beginMs, long endMs, TRIM_MODE mode, PLVideoSaveListener listener) {
        // Runs on the caller's thread and reports before returning, never calls onProgressUpdate
        // and fails only with -1, unlike the SDK, which trims in the background and reports
        // progress.
        if (remux(src, dst, beginMs * 1000, endMs * 1000)) listener.onSaveVideoSuccess(dst);
        else listener.onSaveVideoFailed(-1);
    }

    static boolean remux(String src, String dst, long beginUs, long endUs) {
        MediaExtractor ex = new MediaExtractor();
        MediaMuxer mx = null;
        try {
            ex.setDataSource(src);
            int n = ex.getTrackCount(), size = 1 << 20;
            if (n == 0) return false;
            mx = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] tracks = new int[n];
            for (int i = 0; i < n; i++) {
                MediaFormat f = ex.getTrackFormat(i);
                ex.selectTrack(i);
                tracks[i] = mx.addTrack(f);
                if (f.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) size = Math.max(size, f.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
            }
            mx.setOrientationHint(new PLMediaFile(src).getVideoRotation());
            ex.seekTo(beginUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            mx.start();
            ByteBuffer buf = ByteBuffer.allocate(size);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long base = -1;
            while ((info.size = ex.readSampleData(buf, 0)) >= 0 && ex.getSampleTime() <= endUs) {
                if (base < 0) base = ex.getSampleTime();
                info.offset = 0;
                info.presentationTimeUs = ex.getSampleTime() - base;
                info.flags = ex.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC;
                mx.writeSampleData(tracks[ex.getSampleTrackIndex()], buf, info);
                ex.advance();
            }
            mx.stop();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            ex.release();
            if (mx != null) try {
                mx.release();
            } catch (Exception ignored) {
            }
        }
    }
}
