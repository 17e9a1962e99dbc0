/*
 * Drives a short-video editor drawn on the view's GL surface. init builds the editor for videoPath
 * and loads its built-in filters, and the screen's lifecycle starts and stops playback. Filter and
 * cover choices are kept in fields. nextStep reads the video size and opens the publish screen
 * with the path, size, cover time and filter name.
 */
package com.galraria.forum.activity.publish.edit.video.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;

import com.galraria.forum.activity.Pai.PaiPublishActivity;
import com.galraria.forum.activity.publish.edit.video.contract.VideoEditContract;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;

/**
 * 视频编辑:在 SDK 编辑器上换滤镜(左右滑动或从列表选)、选封面时间,下一步带着视频去发布动态
 */
public class VideoEditPresenterImpl implements VideoEditContract.VideoEditPresenter {
    private final Context context;
    private final VideoEditContract.VideoEditView view;
    private final String videoPath;
    private PLShortVideoEditor editor;
    private PLBuiltinFilter[] filters;
    /**
     * Index into filters of the current filter; it starts at 0, the first one.
     */
    private int filterIndex;
    /**
     * Last values reported by the cover sheet; both stay 0 until it reports.
     */
    private long coverPosition, coverIndex;

    public VideoEditPresenterImpl(Context context, VideoEditContract.VideoEditView view, String videoPath) {
        this.context = context;
        this.view = view;
        this.videoPath = videoPath;
    }

    /**
     * Must run before any other call, because editor and filters stay null until then.
     */
    @Override
    public void init() {
        PLVideoEditSetting setting = new PLVideoEditSetting();
        setting.setSourceFilepath(videoPath);
        editor = new PLShortVideoEditor(view.getSurface(), setting);
        filters = editor.getBuiltinFilterList();
        view.detectFilterGesture();
        view.dispatchTouchEvent();
    }

    @Override
    public void resume() {
        editor.startPlayback();
    }

    @Override
    public void pause() {
        editor.stopPlayback();
    }

    @Override
    public void onFilterClick() {
        view.showFilterBottomSheet(filters, filters[filterIndex].getName());
    }

    /** type:1 下一个滤镜,-1 上一个,首尾相接 */
    @Override
    public void switchFilter(int type) {
        // Adding the length keeps the sum non-negative before %: with 5 filters at index 0, type
        // -1 gives (0-1+5)%5 = 4, the last; at index 4, type 1 gives 0.
        filterIndex = (filterIndex + type + filters.length) % filters.length;
        editor.setBuiltinFilter(filters[filterIndex].getName());
        view.showFilterDesc(filters[filterIndex].getName());
    }

    @Override
    public void applyFilter(String name) {
        // Every entry is checked, so with repeated names the last match wins; an unknown name
        // leaves filterIndex as it was, though the editor is still given that name.
        for (int i = 0; i < filters.length; i++) {
            if (filters[i].getName().equals(name)) {
                filterIndex = i;
            }
        }
        editor.setBuiltinFilter(name);
    }

    @Override
    public void onCoverClick() {
        view.showCoverBottomSheet(videoPath, coverPosition, coverIndex);
    }

    @Override
    public void updateCoverPosition(int coverPosition) {
        this.coverPosition = coverPosition;
    }

    @Override
    public void updateCoverIndex(int coverIndex) {
        this.coverIndex = coverIndex;
    }

    @Override
    public void onCoverSheetDismiss() {
        // Playback restarts when the cover sheet closes.
        editor.startPlayback();
    }

    @Override
    public void cancelEdit() {
        editor.stopPlayback();
    }

    /** 带着视频、尺寸、封面时间与滤镜去发布动态 */
    @Override
    public void nextStep(Activity activity) {
        // Playback stops before leaving; width and height are parsed from metadata, so parseInt
        // throws if the retriever finds no value.
        editor.stopPlayback();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        Intent intent = new Intent(context, PaiPublishActivity.class)
                .putExtra("VIDEO_PATH", videoPath)
                .putExtra("width", Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)))
                .putExtra("height", Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)))
                .putExtra("video_cover_time", coverPosition)
                .putExtra("video_filter", filters[filterIndex].getName())
                .putExtra("need_start_photo_select_activity", false);
        // Any error from release is ignored, so it cannot keep the publish screen from opening.
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onDetach() {
    }
}
