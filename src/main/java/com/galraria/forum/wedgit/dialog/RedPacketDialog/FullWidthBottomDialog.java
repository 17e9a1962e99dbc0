/*
 * Configures the window of a bottom-anchored dialog fragment; subclasses supply the content. The
 * base class calls configureWindow with the created dialog. The window is pinned to the bottom
 * with a transparent background and an enter/exit animation. It is sized to the full width and a
 * computed height. It is left non-modal, so touches outside it reach the window behind.
 */
package com.galraria.forum.wedgit.dialog.RedPacketDialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galraria.forum.R;
import com.galraria.forum.base.BaseDialogFragment;
import com.galraria.forum.util.AppUtils;

/**
 * Bottom dialog spanning the screen width; its height is the screen height minus 50dp and the status bar.
 */
public abstract class FullWidthBottomDialog extends BaseDialogFragment {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected void configureWindow(Dialog dialog) {
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Without a top activity no layout is set and the window keeps its default
        // size, because the status bar height is read from it.
        if (com.miterix.utilslibrary.AppContextHolder.getTopActivity() != null) {
            // Example: screen height 1920px, 50dp at density 3 = 150px, status bar 72px gives 1920
            // - 150 - 72 = 1698px.
            int w_height = AppUtils.getScreenHeight(getContext()) - AppUtils.dp2px(getContext(), 50.0F) - AppUtils.getStatusBarHeight(com.miterix.utilslibrary.AppContextHolder.getTopActivity());
            // Adds the navigation bar height back only when the device has a navigation bar and it
            // is currently shown, e.g. 1698 + 126 = 1824px.
            if (AppUtils.isNavigationBarDevice()) {
                if (AppUtils.isNavigationBarShowing(getContext())) {
                    w_height += AppUtils.getNavigationBarHeight(getContext());
                }
            }
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, w_height);
        }
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // FLAG_DIM_BEHIND with a dim amount of 0 keeps the dim behaviour but darkens the content
        // behind by nothing.
        params.dimAmount = 0f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setWindowAnimations(R.style.RedPacketDialogTheme);

        // FLAG_NOT_TOUCH_MODAL lets touches outside this window's bounds pass to the windows
        // behind instead of being consumed by the dialog.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
