/*
 * Holds the path of the photo being edited and decides what happens to it. The constructor shows
 * the photo through the view at once. discard deletes the file on an RxJava io thread. confirm
 * refreshes the gallery for that path and returns the path to the caller as an OK result.
 */
package com.galraria.forum.activity.publish.edit.photo.presenter;

import android.app.Activity;
import android.content.Context;

import com.galraria.forum.activity.publish.edit.photo.contract.PhotoEditContract;
import com.galraria.forum.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class PhotoEditPresenterImpl implements PhotoEditContract.PhotoEditPresenter {
    private Context context;
    private PhotoEditContract.PhotoEditView view;
    private String photoPath;


    public PhotoEditPresenterImpl(Context context, PhotoEditContract.PhotoEditView view, String photoPath) {
        this.context = context;
        this.view = view;
        this.photoPath = photoPath;
        // The view receives the photo during construction, so it must already be able to display
        // it when the presenter is built.
        view.showPhoto(photoPath);
    }

    // Deletes the edited photo file in the background.
    @Override
    public void discard() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                File file = new File(photoPath);
                if (file.exists()) {
                    // The boolean returned by delete is not checked, and the emitter never
                    // signals, so the empty observer below gets nothing unless subscribe throws.
                    file.delete();
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void confirm(Activity activity) {
        AppUtils.refreshGallery(context, photoPath);
        // The result is set before finish so that the caller receives it. The path travels on the
        // activity's own launching intent under "photo_path".
        activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("photo_path", photoPath));
        activity.finish();
    }

    @Override
    public void onDetach() {

    }
}
