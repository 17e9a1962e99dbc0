/*
 * Pairs the photo-edit presenter's two operations, discard or confirm the photo, with the one
 * callback the view must implement.
 */
package com.galraria.forum.activity.publish.edit.photo.contract;

import android.app.Activity;

import com.galraria.forum.base.mvp.BasePresenter;

public class PhotoEditContract {
    public interface PhotoEditPresenter extends BasePresenter {
        void discard();

        void confirm(Activity activity);
    }

    public interface PhotoEditView {

        void showPhoto(String path);
    }
}
