/*
 * Decodes the picture at the intent's path, limited by the screen size, and shows it above a
 * confirm button. On confirm, crop takes the centred square, scales it to 500×500, writes it as
 * JPEG at quality 90 to the crop path and returns RESULT_OK. If decoding produced nothing or the
 * write fails, the user sees a toast and the screen stays open with no result. The caller gets
 * only the result code and must read the file at the fixed path itself.
 */
package com.galraria.forum.activity.My;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.AppConfig;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.DraweeUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像:显示 path 的图片,确定后取中间的正方形缩成 500×500 写入 AppConfig.AVATAR_CROP_PATH 并返回 RESULT_OK
 */
public class CropImageActivity extends BaseActivity {

    private Bitmap bitmap;
    Button doneButton;

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("裁剪头像");
        // The screen width and height are passed as the decode bounds to limit the size of the
        // bitmap held in memory.
        bitmap = DraweeUtil.decodeBitmap(getIntent().getStringExtra("path"), AppUtils.getScreenWidth(this), AppUtils.getScreenHeight(this));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        // Width -1 is MATCH_PARENT; a height of 0 with weight 1 lets the image take all the space
        // the button leaves.
        root.addView(image, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(doneButton = new Button(this));
        doneButton.setText("确定");
        setContentView(root);
        doneButton.setOnClickListener(v -> crop());
    }

    private void crop() {
        if (bitmap == null) {
            Toast.makeText(this, "无法裁剪", Toast.LENGTH_SHORT).show();
            return;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // For a 1200×800 image, side is 800, the x offset is (1200−800)/2 = 200 and the y offset
        // is 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // The target file lives in the image cache directory, which must exist before the stream
        // is opened.
        AppUtils.prepareDirectory(AppConfig.IMAGE_CACHE_DIR);
        try (FileOutputStream out = new FileOutputStream(AppConfig.AVATAR_CROP_PATH)) {
            // The output is always 500×500, so a square smaller than that is scaled up; true turns
            // on filtering for smoother scaling.
            Bitmap.createScaledBitmap(square, 500, 500, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "无法裁剪", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after the file was written without an exception.
        setResult(RESULT_OK);
        finish();
    }
}
