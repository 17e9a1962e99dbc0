/*
 * Hosts the video editing screen: a preview on a GL surface, a filter chosen by swipe or from a
 * bottom sheet, a cover picker, and the step onward. It builds a VideoEditPresenterImpl with the
 * "video_origin_path" extra and forwards clicks, resume and pause to it. The presenter calls back
 * through the view interface for the surface, the gesture and touch wiring, the sheets and the
 * progress dialog. While either sheet is open the on-screen controls are hidden, and each sheet's
 * dismiss listener brings them back.
 */
package com.galraria.forum.activity.publish.edit.video;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.galraria.forum.R;
import com.galraria.forum.activity.publish.camera.CameraConfig;
import com.galraria.forum.activity.publish.edit.video.contract.VideoEditContract;
import com.galraria.forum.activity.publish.edit.video.presenter.VideoEditPresenterImpl;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.ImmersiveUtils;
import com.galraria.forum.util.ScreenUtils;
import com.galraria.forum.wedgit.camera.UnClickGLSurfaceView;
import com.galraria.forum.wedgit.camera.cover.CoverBottomSheetDialog;
import com.galraria.forum.wedgit.camera.filter.FilterBottomSheetDialog;
import com.galraria.forum.wedgit.camera.filter.FilterGestureDetector;

public class PublishEditVideoActivity extends BaseActivity implements View.OnClickListener, VideoEditContract.VideoEditView {
    @BindView(R.id.glSurfaceView)
    UnClickGLSurfaceView glSurfaceView;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;

    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.ll_cover)
    LinearLayout llCover;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;
    @BindView(R.id.tv_filter_desc)
    TextView tvFilterDesc;

    private VideoEditContract.VideoEditPresenter presenter;
    /**
     * detectFilterGesture creates this detector, and the touch listener set in dispatchTouchEvent
     * forwards every event to it.
     */
    private FilterGestureDetector filter;
    /**
     * The filter sheet, the cover sheet and the progress dialog are each created on first use and
     * reused after that.
     */
    private FilterBottomSheetDialog filterSheet;
    private CoverBottomSheetDialog coverSheet;
    private ProgressDialog progressDialog;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_edit_video);
        ImmersiveUtils.applyToActivity(this);
        ButterKnife.bind(this);

        String videoPath = getIntent().getStringExtra("video_origin_path");
        presenter = new VideoEditPresenterImpl(this, this, videoPath);
        // init runs after ButterKnife.bind, so any view callback it triggers finds the bound
        // views.
        presenter.init();

        adjustSurfaceSize(glSurfaceView);
        bindClickListeners();

        // When the pl_basic flag is set, the filter entry stays hidden here, and
        // setControlsVisible keeps it hidden as well.
        if (AppUtils.getBoolean(R.bool.pl_basic)) {
            llFilter.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onInitData() {

    }


    // Scales the surface to cover the screen while keeping the 1024:576 ratio.
    private void adjustSurfaceSize(GLSurfaceView surface) {
        Pair screenSize = ScreenUtils.getScreenSize(this);
        int screenWidth = (int) screenSize.first;
        int screenHeight = (int) screenSize.second;

        float videoWidth = 1024;
        float videoHeight = 576;
        float whRatio = videoWidth / videoHeight;
        // This ratio is height over width, to match whRatio = 1024 / 576 ≈ 1.778, so the surface
        // is sized as a tall frame whose height is about 1.778 times its width.
        float screenWHRatio = screenHeight / (float) screenWidth;

        // The cast requires the surface's parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) surface.getLayoutParams();
        // Screens at least as tall as the frame keep their full height and overflow sideways. For
        // example, 1080x2340 (ratio 2.17) gives 2340 / 1.778 ≈ 1316 wide by 2340 tall, and
        // 1080x1920 matches exactly at 1080x1920.
        if (screenWHRatio >= whRatio) {
            params.width = (int) (screenHeight / whRatio);
            params.height = screenHeight;
        } else {
            // Wider screens keep their full width and overflow vertically: 1200x1920 (ratio 1.6)
            // gives 1200 wide by 1200 × 1.778 ≈ 2133 tall.
            params.width = screenWidth;
            params.height = (int) (screenWidth * whRatio);
        }

        surface.setLayoutParams(params);
    }

    private void bindClickListeners() {
        rlBack.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        llCover.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        ImmersiveUtils.applyToActivity(this);
        presenter.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        presenter.pause();
        super.onPause();
    }

    @Override
    public GLSurfaceView getSurface() {
        return glSurfaceView;
    }

    @Override
    public void detectFilterGesture() {
        // Each call builds a new detector, and every swipe type it reports is passed to the
        // presenter's switchFilter.
        filter = new FilterGestureDetector(this);
        filter.setOnFilterSwitchListener(new FilterGestureDetector.OnFilterSwitchListener() {
            @Override
            public void onFilterSwitch(int type) {
                presenter.switchFilter(type);
            }
        });
    }

    @Override
    public void showFilterBottomSheet(PLBuiltinFilter[] filters, String currentFilterName) {
        // Only the first call uses filters. Later calls just move the selection to
        // currentFilterName and ignore the filters argument.
        if (filterSheet == null) {
            filterSheet = new FilterBottomSheetDialog(mContext, filters, currentFilterName);
            filterSheet.setOnFilterSelectedListener(new FilterBottomSheetDialog.OnFilterSelectedListener() {
                @Override
                public void onFilterSelected(int position, String name) {
                    showFilterDesc(name);
                    presenter.applyFilter(name);
                }
            });
            filterSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setControlsVisible(true);
                }
            });
        } else {
            filterSheet.setSelectedFilter(currentFilterName);
        }

        // The controls are hidden while the sheet is open and are restored by the dismiss listener
        // set when the sheet was created.
        setControlsVisible(false);
        filterSheet.show();
    }

    @Override
    public void dispatchTouchEvent() {
        // The listener returns true, so it consumes every event. ACTION_UP also fires
        // performClick, and every event then goes to filter, so detectFilterGesture must have run
        // before the first touch.
        glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {

                } else if (action == MotionEvent.ACTION_UP) {
                    glSurfaceView.performClick();
                }
                filter.onTouchEvent(event);

                return true;
            }
        });
    }

    @Override
    public void showFilterDesc(String name) {
        // Alpha is reset to 1 before each fade, so a new name appears at full strength even if the
        // previous caption was partly faded. It stays 800 ms, then fades over 400 ms, and is gone
        // 1.2 s after the call.
        tvFilterDesc.setText(CameraConfig.getFilterDesc(name));
        tvFilterDesc.setAlpha(1);
        tvFilterDesc.animate()
                .alpha(0)
                .setStartDelay(800)
                .setDuration(400)
                .start();
    }

    @Override
    public void showCoverBottomSheet(String origin, long originCover, long originCoverIndex) {
        // The sheet and its video are set up only once. Later calls reuse the sheet and do not
        // apply their origin and cover arguments.
        if (coverSheet == null) {
            coverSheet = new CoverBottomSheetDialog(mContext);
            coverSheet.setOnCoverChangeListener(new CoverBottomSheetDialog.OnCoverChangeListener() {
                @Override
                public void onPositionChanged(int coverPosition) {
                    presenter.updateCoverPosition(coverPosition);
                }

                @Override
                public void onIndexChanged(int coverIndex) {
                    presenter.updateCoverIndex(coverIndex);
                }
            });
            coverSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setControlsVisible(true);
                    presenter.onCoverSheetDismiss();
                }
            });

            coverSheet.setVideo(origin, originCover, originCoverIndex);
        }

        setControlsVisible(false);
        coverSheet.show();
    }

    @Override
    public void showProgress(String msg) {
        // The work is posted to the UI thread so that callers on a background thread can use it.
        // The dialog is built once with a spinner, and later calls only change its message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                progressDialog.setMessage(msg);
                progressDialog.show();
                // Immersive styling is applied after show, once the dialog's window exists.
                ImmersiveUtils.applyToDialog(progressDialog);
            }
        });
    }

    @Override
    public void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calling this before any showProgress does nothing.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Hiding sets all four controls, including the filter entry, to GONE. Showing brings the
     * filter entry back only when pl_basic is false.
     */
    private void setControlsVisible(boolean visible) {
        if (visible) {
            rlBack.setVisibility(View.VISIBLE);
            llCover.setVisibility(View.VISIBLE);
            if (!AppUtils.getBoolean(R.bool.pl_basic)) {
                llFilter.setVisibility(View.VISIBLE);
            }

            btnNextStep.setVisibility(View.VISIBLE);
        } else {
            rlBack.setVisibility(View.GONE);
            llCover.setVisibility(View.GONE);
            llFilter.setVisibility(View.GONE);
            btnNextStep.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key leaves through cancelEdit instead of the default back handling, just as the
        // back button does in onClick.
        presenter.cancelEdit();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                presenter.cancelEdit();
                finish();
                break;
            case R.id.ll_filter:
                presenter.onFilterClick();
                break;
            case R.id.ll_cover:
                presenter.onCoverClick();
                break;
            case R.id.btn_next_step:
                presenter.nextStep(this);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is reapplied on every focus change, for example when a sheet or dialog
        // closes.
        ImmersiveUtils.applyToWindow(getWindow());
    }

}
