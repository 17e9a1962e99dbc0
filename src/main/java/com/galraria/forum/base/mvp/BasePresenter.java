package com.galraria.forum.base.mvp;

/**
 * Presenter 基础接口:界面销毁时 onDetach
 */
public interface BasePresenter {
    /**
     * Called when the screen is destroyed; later results should not touch that screen.
     */
    void onDetach();
}
