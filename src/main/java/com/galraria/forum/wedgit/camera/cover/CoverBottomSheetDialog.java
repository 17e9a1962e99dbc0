/*
 * Bottom sheet holding a single SeekBar whose range is a video's duration in milliseconds.
 * setVideo reads the duration with MediaMetadataRetriever, then sets the maximum and the starting
 * progress. Each progress change, whether from the user or from setVideo, reports the position in
 * milliseconds and in whole seconds to the listener.
 */
package com.galraria.forum.wedgit.camera.cover;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.support.design.widget.BottomSheetDialog;
import android.widget.SeekBar;

/**
 * 选封面:拖动条在视频时长上选一个时刻(毫秒),按秒计的序号一并告知
 */
public class CoverBottomSheetDialog extends BottomSheetDialog {

    public interface OnCoverChangeListener {
        void onPositionChanged(int coverPosition);

        void onIndexChanged(int coverIndex);
    }

    private final SeekBar seekBar;
    private OnCoverChangeListener listener;

    public CoverBottomSheetDialog(Context context) {
        super(context);
        seekBar = new SeekBar(context);
        seekBar.setPadding(48, 96, 48, 96);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onPositionChanged(progress);
                    // Integer division gives whole seconds; for example, 2750 ms reports index 2.
                    listener.onIndexChanged(progress / 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        setContentView(seekBar);
    }

    public void setOnCoverChangeListener(OnCoverChangeListener listener) {
        this.listener = listener;
    }

    /** 视频的时长定出拖动条的范围,originCover 为已选的封面时刻 */
    public void setVideo(String path, long originCover, long originCoverIndex) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        // The duration comes back as a string of milliseconds, or null.
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // Releases the retriever once the duration has been read, ignoring any error from
            // release.
            retriever.release();
        } catch (Exception ignored) {
        }
        // A null duration leaves the bar with a zero range.
        seekBar.setMax(duration == null ? 0 : Integer.parseInt(duration));
        // The cast truncates the value, and SeekBar clamps progress to the range 0 to max.
        seekBar.setProgress((int) originCover);
    }
}
