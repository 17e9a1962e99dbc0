/*
 * Walks a photo capture from the album screen through the preview and back. takePhoto plays the
 * camera's part by writing a small image at the path the album asked for, optionally recreates the
 * album in between, delivers the capture result and builds the preview the album starts. The test
 * keeps one photo, checking that the preview shows its file and the album returns its path. It
 * then discards a second photo taken across recreation and waits for its file to go.
 */
package com.galraria.forum.activity.publish.edit.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.galraria.forum.R;
import com.galraria.forum.activity.photo.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** A photo taken from the album screen is previewed: kept, its path goes back; discarded, the file goes. */
@RunWith(RobolectricTestRunner.class)
public class PublishEditPhotoActivityTest {

    /** Takes a photo from a new album screen: the camera writes a small PNG where it was asked to; restored: the album is brought back meanwhile. */
    private static Object[] takePhoto(boolean restored) throws Exception {
        ActivityController<PhotoActivity> controller = Robolectric.buildActivity(PhotoActivity.class).setup();
        PhotoActivity album = controller.get();
        ((ListView) album.findViewById(R.id.list)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult capture = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The content link's last segment is the file name, and the album named the file inside
        // its external files dir.
        File file = new File(album.getExternalFilesDir(null), ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (restored) {
            // Recreation passes through saved instance state, so the album must get the capture
            // file back from its bundle.
            album = controller.recreate().get();
        }
        // Passing the capture's own intent matches the result to its request code.
        shadowOf(album).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult edit = shadowOf(album).getNextStartedActivityForResult();
        PublishEditPhotoActivity preview = Robolectric.buildActivity(PublishEditPhotoActivity.class, edit.intent).setup().get();
        return new Object[]{album, edit, preview, file};
    }

    @Test
    public void keptPhotoGoesBackAndDiscardedOneIsDeleted() throws Exception {
        Object[] taken = takePhoto(false);
        PublishEditPhotoActivity preview = (PublishEditPhotoActivity) taken[2];
        File file = (File) taken[3];
        String shown = preview.simpleDraweeView.getController().toString();
        assertTrue(shown, shown.contains("file://" + file.getPath()) && !shown.contains("file:////"));
        preview.imvNextStep.performClick();
        PhotoActivity album = (PhotoActivity) taken[0];
        // The preview's result goes back under the edit request, and the album then returns the
        // same path as its own result.
        shadowOf(album).receiveResult(((ShadowActivity.IntentForResult) taken[1]).intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals(file.getPath(), shadowOf(album).getResultIntent().getStringExtra("photo_path"));
        assertTrue(file.exists());

        taken = takePhoto(true);
        ((PublishEditPhotoActivity) taken[2]).imvBack.performClick();
        // Deletion may finish off the main thread, so the file is polled for up to about 10
        // seconds.
        for (int i = 0; i < 1000 && ((File) taken[3]).exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(((File) taken[3]).exists());
        assertTrue(((PublishEditPhotoActivity) taken[2]).isFinishing());
    }
}
