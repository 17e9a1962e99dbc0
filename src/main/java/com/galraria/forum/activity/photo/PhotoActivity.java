package com.galraria.forum.activity.photo;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.galraria.forum.activity.Pai.PaiPublishActivity;
import com.galraria.forum.activity.PlainDetailActivity;
import com.galraria.forum.activity.publish.camera.CameraConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图:列出设备上的图片,点一张即返回其路径(photo_path);from_type 为 PAI 时拿它去发布动态
 */
public class PhotoActivity extends PlainDetailActivity {

    @Override
    protected void onInitData() {
        final List<String> paths = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        show("选择图片", paths);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getIntent().getSerializableExtra("from_type") == CameraConfig.CAMERA_USE_MODE.PAI) {
                    startActivity(new Intent(mContext, PaiPublishActivity.class).putExtra("photo_path", paths.get(position)).putExtra("need_start_photo_select_activity", false));
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("photo_path", paths.get(position)));
                }
                finish();
            }
        });
    }
}
