/*
 * An overlay that shows one of three states over the content: a spinner while loading, a message
 * on failure, or an optional image with a message when there is no data. dismissLoadingView hides
 * it again. Every show variant passes through show, which records whether the state is a failure,
 * picks a white or transparent background, hides the spinner and sets the image and text;
 * showLoading then turns the spinner back on. A click on the overlay goes to the failed or the
 * empty listener, depending on that recorded state.
 */
package com.galraria.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galraria.forum.R;

/**
 * 覆盖在内容之上的状态视图:加载中、加载失败(点击重试)、空数据;内容就绪后隐藏
 */
public class LoadingView extends FrameLayout {

    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final TextView textView;
    private OnClickListener failedClickListener;
    private OnClickListener emptyClickListener;
    /**
     * Set only by show and cleared by dismissLoadingView. It decides where clicks go and feeds
     * isFailed.
     */
    private boolean failed;

    public LoadingView(Context context) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#666666"));
        box.addView(progressBar);
        box.addView(imageView);
        box.addView(textView);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chosen when the click happens, so a loading state, which is recorded as not
                // failed, sends clicks to the empty listener.
                OnClickListener listener = failed ? failedClickListener : emptyClickListener;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Starts hidden until a show method is called.
        setVisibility(GONE);
    }

    public void showLoading() {
        showLoading(true);
    }

    /**
     * @param solid true 时以白底盖住内容,false 时内容透出
     */
    public void showLoading(boolean solid) {
        // Passes no message and no image, so any earlier text is cleared.
        show(solid, false, 0, null);
        progressBar.setVisibility(VISIBLE);
    }

    public void showFailed(int code) {
        showFailed(true, code);
    }

    public void showFailed(boolean solid) {
        showFailed(solid, getContext().getString(R.string.loading_failed));
    }

    public void showFailed(boolean solid, int code) {
        // Example: code 404 appends "(404)" to the loading_failed string.
        showFailed(solid, getContext().getString(R.string.loading_failed) + "(" + code + ")");
    }

    public void showFailed(boolean solid, String message) {
        show(solid, true, 0, message);
    }

    public void showEmpty() {
        showEmpty(true);
    }

    public void showEmpty(boolean solid) {
        showEmpty(solid, getContext().getString(R.string.loading_empty));
    }

    public void showEmpty(boolean solid, String message) {
        show(solid, false, R.mipmap.icon_empty, message);
    }

    public void showEmpty(int drawableId, String message) {
        showEmpty(drawableId, message, true);
    }

    public void showEmpty(int drawableId, String message, boolean solid) {
        show(solid, false, drawableId, message);
    }

    public void dismissLoadingView() {
        failed = false;
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setOnFailedClickListener(OnClickListener listener) {
        failedClickListener = listener;
    }

    public void setOnEmptyClickListener(OnClickListener listener) {
        emptyClickListener = listener;
    }

    private void show(boolean solid, boolean failed, int drawableId, String message) {
        this.failed = failed;
        setBackgroundColor(solid ? Color.WHITE : Color.TRANSPARENT);
        progressBar.setVisibility(GONE);
        // A drawable id of 0 means no image; the loading path and every failure path pass 0.
        imageView.setVisibility(drawableId == 0 ? GONE : VISIBLE);
        if (drawableId != 0) {
            imageView.setImageResource(drawableId);
        }
        textView.setText(message);
        setVisibility(VISIBLE);
    }

    public boolean isFailed() {
        // Also requires the view to be visible, so a view hidden without dismissLoadingView does
        // not keep reporting failure.
        return failed && isShowing();
    }

    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? VISIBLE : GONE);
    }
}
