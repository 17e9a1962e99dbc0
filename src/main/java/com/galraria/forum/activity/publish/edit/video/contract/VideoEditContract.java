/*
 * Pairs the presenter and view interfaces for the video edit screen. The view supplies the GL
 * surface and shows the filter and cover sheets, filter labels and progress. The presenter takes
 * the screen's lifecycle, filter, cover and next-step calls.
 */
package com.galraria.forum.activity.publish.edit.video.contract;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.galraria.forum.base.mvp.BasePresenter;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

/**
 * 视频编辑(滤镜、封面、下一步)的 Presenter 与界面
 */
public class VideoEditContract {
    /**
     * init must be called before the rest, as the implementation builds its editor and filter list
     * there.
     */
    public interface VideoEditPresenter extends BasePresenter {
        void init();

        void resume();

        void pause();

        void onFilterClick();

        void switchFilter(int type);

        void applyFilter(String name);

        void onCoverClick();

        void updateCoverPosition(int coverPosition);

        void updateCoverIndex(int coverIndex);

        void onCoverSheetDismiss();

        void cancelEdit();

        void nextStep(Activity activity);
    }

    public interface VideoEditView {
        GLSurfaceView getSurface();

        void detectFilterGesture();

        void dispatchTouchEvent();

        void showFilterBottomSheet(PLBuiltinFilter[] filters, String currentFilterName);

        void showFilterDesc(String name);

        /**
         * origin is the video path; the two longs are the cover position and index the presenter
         * last stored.
         */
        void showCoverBottomSheet(String origin, long originCover, long originCoverIndex);

        void showProgress(String msg);

        void dismissProgress();
    }
}
