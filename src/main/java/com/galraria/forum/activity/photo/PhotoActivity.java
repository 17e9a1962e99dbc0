/*
 * Builds one list of rows for the album screen and maps a tapped position back to what the row
 * stands for: the two capture rows when shown, then every image path, then every video path, each
 * group newest first. Image taps and edited photos both end in pick, which either hands the path
 * back as this screen's result or opens the publish screen. Before the camera starts, this screen
 * names the file the capture is written to. That file is kept in instance state because the result
 * may arrive in a recreated screen, and onActivityResult reads it back according to the request
 * code.
 */
package com.galraria.forum.activity.photo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;

import com.galraria.forum.activity.Pai.PaiPublishActivity;
import com.galraria.forum.activity.PlainDetailActivity;
import com.galraria.forum.activity.publish.camera.CameraConfig;
import com.galraria.forum.activity.publish.edit.photo.PublishEditPhotoActivity;
import com.galraria.forum.activity.publish.edit.video.PublishEditVideoActivity;
import com.galraria.forum.activity.video.EditVideoActivity;
import com.galraria.forum.entity.photo.FileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图:首两行拍照、拍视频(show_take_photo 为 false 时不列),其后列出设备上的图片与视频;点一张图即返回其路径(photo_path),from_type 为 PAI 时拿它去发布动态;
 * 拍的照片先到 PublishEditPhotoActivity 预览,拍的视频到 PublishEditVideoActivity 加滤镜,点视频到 EditVideoActivity 裁剪
 */
public class PhotoActivity extends PlainDetailActivity {

    /**
     * Request codes let onActivityResult tell a photo capture, the preview that follows it, and a
     * video capture apart; any other code is ignored there.
     */
    private static final int REQUEST_CAPTURE = 1, REQUEST_EDIT_PHOTO = 2, REQUEST_CAPTURE_VIDEO = 3;
    /**
     * The file the camera was last told to write; null until a capture row is tapped.
     * onActivityResult reads it after the camera returns, so it must survive recreation.
     */
    private File captured;

    @Override
    protected void onInitData() {
        // Row order matters: tap handling assumes videos form the tail of this list, so images
        // must be added before videos and nothing added after them.
        final List<String> paths = new ArrayList<>();
        final boolean takes = getIntent().getBooleanExtra("show_take_photo", true);
        if (takes) {
            paths.add("拍照");
            paths.add("拍视频");
        }
        // Only the file path column is read, newest first; a null cursor just leaves no image
        // rows.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        final List<FileEntity> videos = new ArrayList<>();
        // The column order fixes the indexes below: 0 is the id, 1 the path, 2 the duration.
        cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                videos.add(new FileEntity(cursor.getString(1), cursor.getLong(0), cursor.getLong(2)));
                // videos and the tail of paths grow together, one entry each, so index i in videos
                // is the row at paths.size() - videos.size() + i.
                paths.add(cursor.getString(1));
            }
            cursor.close();
        }
        show("选择图片", paths);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With capture rows shown, position 0 takes a photo and position 1 a video. The
                // timestamp in the name gives each capture its own file, and the camera gets a
                // FileProvider content link to it rather than the raw file.
                if (takes && position < 2) {
                    captured = new File(getExternalFilesDir(null), "capture_" + System.currentTimeMillis() + (position == 0 ? ".jpg" : ".mp4"));
                    startActivityForResult(new Intent(position == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", captured)), position == 0 ? REQUEST_CAPTURE : REQUEST_CAPTURE_VIDEO);
                } else if (position >= paths.size() - videos.size()) {
                    startActivity(new Intent(mContext, EditVideoActivity.class).putExtra("video", videos.get(position - (paths.size() - videos.size()))));
                    // A chosen video leaves the album with no result; the edit screen takes over.
                    finish();
                } else {
                    pick(paths.get(position));
                }
            }
        });
    }

    /**
     * The identity comparison works because the extra is an enum constant. Any other value,
     * including none, makes the path this screen's result. Either way the album closes.
     */
    private void pick(String path) {
        if (getIntent().getSerializableExtra("from_type") == CameraConfig.CAMERA_USE_MODE.PAI) {
            startActivity(new Intent(mContext, PaiPublishActivity.class).putExtra("photo_path", path).putExtra("need_start_photo_select_activity", false));
        } else {
            setResult(RESULT_OK, new Intent().putExtra("photo_path", path));
        }
        finish();
    }

    /** The camera may outlive this screen's process: the file it writes comes back with the restored screen. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May be null when nothing was captured; restore then reads null back.
        outState.putSerializable("captured", captured);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        captured = (File) savedInstanceState.getSerializable("captured");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or preview changes nothing, and the named capture file is left as it
        // is.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAPTURE) {
            // A photo first goes to the preview, whose own result comes back under
            // REQUEST_EDIT_PHOTO carrying the path to use.
            startActivityForResult(new Intent(mContext, PublishEditPhotoActivity.class).putExtra("edit_photo_path", captured.getPath()), REQUEST_EDIT_PHOTO);
        } else if (requestCode == REQUEST_EDIT_PHOTO) {
            // The preview's photo_path takes the same route as a tapped image.
            pick(data.getStringExtra("photo_path"));
        } else if (requestCode == REQUEST_CAPTURE_VIDEO) {
            // A captured video goes straight to the filter screen, and the album finishes without
            // a result, just as for a tapped video.
            startActivity(new Intent(mContext, PublishEditVideoActivity.class).putExtra("video_origin_path", captured.getPath()));
            finish();
        }
    }
}
