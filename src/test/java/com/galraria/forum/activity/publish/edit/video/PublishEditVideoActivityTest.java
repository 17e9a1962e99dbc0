/*
 * Drives one flow from start to end: the second album entry starts a video capture, the test
 * writes a real video at the path that capture intent names and answers RESULT_OK, and the screen
 * the album then starts is built as the editor. A filter is picked from one bottom sheet and a
 * cover time from another. The next-step button must then carry path, width, cover time and filter
 * key to the publish screen.
 */
package com.galraria.forum.activity.publish.edit.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galraria.forum.R;
import com.galraria.forum.activity.Pai.PaiPublishActivity;
import com.galraria.forum.activity.photo.PhotoActivity;
import com.galraria.forum.activity.video.EditVideoActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** A video taken from the album screen gets a built-in filter and a cover, then goes on to the publish screen. */
@RunWith(RobolectricTestRunner.class)
public class PublishEditVideoActivityTest {

    /**
     * Depth-first search that returns the view itself when it matches, else the first match among
     * its descendants in child order, or null. A view that is not a ViewGroup stops the loop at
     * once through the instanceof test in its condition.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void filterAndCoverGoToPublish() throws Exception {
        PhotoActivity album = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        ((ListView) album.findViewById(R.id.list)).performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult capture = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // The file name is the last segment of the EXTRA_OUTPUT uri, placed under the app's
        // external files dir. It is written before the result is delivered, so the video exists
        // when the album handles RESULT_OK.
        String path = EditVideoActivityTest.makeVideo(new File(album.getExternalFilesDir(null), ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()).getPath());
        shadowOf(album).receiveResult(capture.intent, Activity.RESULT_OK, null);
        PublishEditVideoActivity edit = Robolectric.buildActivity(PublishEditVideoActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();

        edit.llFilter.performClick();
        Dialog filters = ShadowDialog.getLatestDialog();
        assertFalse(edit.btnNextStep.isShown());
        // Takes the first TextView in the sheet and its parent row, then uses that row's second
        // child as the filter to pick.
        TextView warm = (TextView) ((ViewGroup) ((TextView) find(filters.findViewById(R.id.design_bottom_sheet), TextView.class)).getParent()).getChildAt(1);
        assertEquals("暖阳", warm.getText().toString());
        warm.performClick();
        assertEquals("暖阳", edit.tvFilterDesc.getText().toString());
        filters.dismiss();

        edit.llCover.performClick();
        Dialog cover = ShadowDialog.getLatestDialog();
        SeekBar bar = (SeekBar) find(cover.findViewById(R.id.design_bottom_sheet), SeekBar.class);
        assertEquals(3000, bar.getMax());
        // Progress 1500 out of the maximum 3000 must arrive unchanged as video_cover_time.
        bar.setProgress(1500);
        cover.dismiss();

        edit.btnNextStep.performClick();
        Intent publish = shadowOf(edit).getNextStartedActivity();
        assertEquals(PaiPublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(path, publish.getStringExtra("VIDEO_PATH"));
        assertEquals(64, publish.getIntExtra("width", 0));
        assertEquals(1500, publish.getLongExtra("video_cover_time", 0));
        // The filter is chosen by its label 暖阳 but is sent under the key warm.
        assertEquals("warm", publish.getStringExtra("video_filter"));
    }
}
