/*
 * Checks the image pick round trip: PaiPublishActivity starts PhotoActivity for a result, an item
 * is picked, and the publish grid shows it. The Images provider serves the file paths the picker
 * lists. Robolectric does not deliver results between activities, so the picker's result code and
 * Intent are handed back by hand with receiveResult.
 */
package com.galraria.forum.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.galraria.forum.R;
import com.galraria.forum.activity.Pai.PaiPublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The pai publish screen opens the picker; the image tapped there comes back and is shown. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    /** The device's image store, holding two images. */
    public static class Images extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor takes the caller's projection. Only a one-column query gets rows, the two
            // image paths; any other projection gets an empty cursor.
            MatrixCursor cursor = new MatrixCursor(columns);
            if (columns.length == 1) {
                cursor.addRow(new Object[]{"/sdcard/a.png"});
                cursor.addRow(new Object[]{"/sdcard/b.png"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedPhotoComesBack() {
        // "media" is the MediaStore authority, so queries against MediaStore URIs reach this
        // provider.
        Robolectric.setupContentProvider(Images.class, "media");
        PaiPublishActivity publish = Robolectric.buildActivity(PaiPublishActivity.class).setup().get();
        // Publish starts the picker while it is set up; the recorded request holds the Intent to
        // build the picker with.
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, pick.intent).setup().get();
        ((ListView) photo.findViewById(R.id.list)).performItemClick(null, 3, 3);
        // The click alone must set RESULT_OK on the picker.
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(photo).getResultIntent());
        // After the result comes back, the grid's adapter must hold two items.
        assertEquals(2, ((RecyclerView) publish.findViewById(R.id.photo_gridview)).getAdapter().getItemCount());
    }
}
