package com.galraria.forum.activity.Pai;

import android.content.Intent;

import com.galraria.forum.activity.PlainDetailActivity;
import com.galraria.forum.activity.photo.PhotoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态:显示带来的视频(VIDEO_PATH、width、height)或图片;need_start_photo_select_activity 为真时先去相册选图
 */
public class PaiPublishActivity extends PlainDetailActivity {

    private final List<String> media = new ArrayList<>();

    @Override
    protected void onInitData() {
        Intent intent = getIntent();
        if (intent.getStringExtra("VIDEO_PATH") != null) {
            media.add(intent.getStringExtra("VIDEO_PATH") + "  " + intent.getIntExtra("width", 0) + "x" + intent.getIntExtra("height", 0));
        }
        if (intent.getStringExtra("photo_path") != null) {
            media.add(intent.getStringExtra("photo_path"));
        }
        show("发布动态", media);
        if (intent.getBooleanExtra("need_start_photo_select_activity", true)) {
            startActivityForResult(new Intent(this, PhotoActivity.class), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            media.add(data.getStringExtra("photo_path"));
            show("发布动态", media);
        }
    }
}
