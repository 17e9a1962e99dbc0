/*
 * Shows a captured photo full screen and lets the user keep it or throw it away. The activity
 * binds its views, then builds a PhotoEditPresenterImpl with the path from the "edit_photo_path"
 * extra, and the presenter at once asks the activity to display that file. Back taps and the back
 * key call discard, which deletes the file in the background, and then close the screen. The
 * next-step button hands control to the presenter's confirm, which sets the result and finishes
 * the activity.
 */
package com.galraria.forum.activity.publish.edit.photo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miterix.imageloader.ImageLoader;
import com.galraria.forum.R;
import com.galraria.forum.activity.publish.edit.photo.contract.PhotoEditContract;
import com.galraria.forum.activity.publish.edit.photo.presenter.PhotoEditPresenterImpl;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.AppConfig;
import com.galraria.forum.util.ImmersiveUtils;

public class PublishEditPhotoActivity extends BaseActivity implements View.OnClickListener, PhotoEditContract.PhotoEditView {
    @BindView(R.id.simpleDraweeView)
    SimpleDraweeView simpleDraweeView;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.imv_back)
    ImageView imvBack;
    @BindView(R.id.imv_next_step)
    ImageView imvNextStep;

    private PhotoEditContract.PhotoEditPresenter presenter;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because bind looks up the bound views in
        // it.
        setContentView(R.layout.activity_publish_edit_photo);
        ButterKnife.bind(this);


        String photoPath = getIntent().getStringExtra("edit_photo_path");
        // The presenter is created after binding because its constructor calls showPhoto right
        // away, and showPhoto needs simpleDraweeView.
        presenter = new PhotoEditPresenterImpl(this, this, photoPath);
        bindClickListeners();
    }

    @Override
    protected void onInitData() {

    }

    private void bindClickListeners() {
        rlBack.setOnClickListener(this);
        imvBack.setOnClickListener(this);
        imvNextStep.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // finish does not wait for the background delete that discard started, and the default
        // back handling is replaced rather than called.
        presenter.discard();
        finish();
    }


    @Override
    protected void onResume() {
        ImmersiveUtils.applyToActivity(this);
        super.onResume();
    }

    public void setPresenter(PhotoEditContract.PhotoEditPresenter presenter) {

    }

    @Override
    public void showPhoto(String path) {
        ImageLoader.displayResized(simpleDraweeView, "file://" + path, AppConfig.screenWidth, AppConfig.screenHeight);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
            case R.id.imv_back:
                presenter.discard();
                finish();
                break;
            case R.id.imv_next_step:
                presenter.confirm(this);
                break;
        }
    }

    public void onDestroyView() {

    }
}
