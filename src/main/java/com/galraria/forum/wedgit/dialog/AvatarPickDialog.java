/*
 * Dialog with two stacked buttons, album and camera, built in code; callers fetch each button to
 * attach their own click handling.
 */
package com.galraria.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 换头像:从相册选或拍照,两个按钮的点击由调用方处理
 */
public class AvatarPickDialog extends Dialog {

    private final Button albumButton, cameraButton;

    public AvatarPickDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Assigning inside addView sets the final fields and adds the buttons in order, with album
        // on top.
        root.addView(albumButton = new Button(context));
        root.addView(cameraButton = new Button(context));
        albumButton.setText("从相册选择");
        cameraButton.setText("拍照");
        setContentView(root);
    }

    public Button getAlbumButton() {
        return albumButton;
    }

    public Button getCameraButton() {
        return cameraButton;
    }
}
