/*
 * Follows a video from the album through the trim screen to the publish screen. makeVideo writes a
 * real 3 s MP4 with MediaMuxer, then registers a matching track, frame and metadata with
 * Robolectric's media shadows, which return what was registered rather than parsing the file.
 * Meanwhile the Videos provider lists the same path with a duration of 20000. The test builds each
 * screen from the Intent the last one started, drags the trim bar and commits. The local waitFor
 * polls a condition and runs main-looper work between checks.
 */
package com.galraria.forum.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.galraria.forum.R;
import com.galraria.forum.activity.Pai.PaiPublishActivity;
import com.galraria.forum.activity.photo.PhotoActivity;
import com.galraria.forum.config.AppConfig;
import com.galraria.forum.video.edit.TwoSideSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;

/** A video picked in the album is trimmed between the bar's handles and goes on to the publish screen. */
@RunWith(RobolectricTestRunner.class)
public class EditVideoActivityTest {

    /**
     * Resolved once, when the class loads, from the Robolectric application's cache directory.
     */
    static final String VIDEO = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.mp4").getPath();

    /** The device's video store, holding one 20 s video. */
    public static class Videos extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // Only a three-column query gets the row: id 7, the file path and 20000 ms. The media
            // shadows give 3000 ms for the same file.
            if (columns.length == 3) {
                cursor.addRow(new Object[]{7, VIDEO, 20000});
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

    /** A 3 s, 64x48 MP4 of three one-second frames, written with MediaMuxer; what the media shadows read of it is registered beside. */
    public static String makeVideo(String path) throws Exception {
        // One format object serves both the muxer track and the shadow extractor track, so both
        // describe a 64x48 avc stream.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 64, 48);
        MediaMuxer muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int track = muxer.addTrack(format);
        muxer.start();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        for (int i = 0; i < 3; i++) {
            // Sample i is 16 zero bytes at i * 1000000 µs, that is 0, 1 and 2 s, each marked as a
            // key frame.
            info.set(0, 16, i * 1000000L, MediaCodec.BUFFER_FLAG_KEY_FRAME);
            muxer.writeSampleData(track, ByteBuffer.wrap(new byte[16]), info);
        }
        muxer.stop();
        muxer.release();
        // The shadow extractor reads this registered track for the path, not the bytes the muxer
        // wrote.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[48]);
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The plain and the scaled (100x100) frame are both registered at time 0, for whichever of
        // the two calls the screen makes.
        ShadowMediaMetadataRetriever.addFrame(path, 0, frame);
        ShadowMediaMetadataRetriever.addScaledFrame(DataSource.toDataSource(path), 0, 100, 100, frame);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        // Width 64, height 48 and duration 3000 ms come back as strings, as the real retriever
        // returns them.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        return path;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 10 ms sleep, about 3 s, then the final assert fails if the
        // condition still does not hold.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Posted callbacks only run when the main looper is idled, so conditions that wait on
            // them could never turn true without this.
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void drag(TwoSideSeekBar bar, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp and y = 10; only x changes, so the bar sees a
        // single move from `from` to `to`.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, 10, 0));
    }

    @Test
    public void pickedVideoIsTrimmedIntoPublish() throws Exception {
        makeVideo(VIDEO);
        Robolectric.setupContentProvider(Videos.class, "media");
        PhotoActivity album = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        ((ListView) album.findViewById(R.id.list)).performItemClick(null, 2, 2);
        // Clicking album position 2 started the editor rather than returning a result.
        Intent edit = shadowOf(album).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), edit.getComponent().getClassName());
        EditVideoActivity trim = Robolectric.buildActivity(EditVideoActivity.class, edit).setup().get();

        // the size comes from the file's frame, the thumbnails are cut along the bar
        waitFor(() -> new File(AppConfig.VIDEO_THUMB_DIR + "walk_0.jpeg").exists());
        // Before any scroll or drag: 22 cells in the adapter and a crop span of 10000 ms.
        assertEquals(22, trim.recyclerView.getAdapter().getItemCount());
        assertEquals(10000, trim.seekBar.getCropTime());
        // two cells scrolled past the left handle, the right one pulled in to two cells: 2 s from the 2 s mark
        trim.recyclerView.scrollBy(trim.seekBar.getSingleWidth() * 2, 0);
        // 30 dp turned into pixels; the drag positions are counted in cell widths from this
        // offset.
        float left = 30 * trim.getResources().getDisplayMetrics().density;
        // Drags from 10 cells to 2 cells past the offset: the span falls from 10 cells, the 10000
        // ms above, to 2 cells, 2000 ms.
        drag(trim.seekBar, left + trim.seekBar.getSingleWidth() * 10, left + trim.seekBar.getSingleWidth() * 2);
        assertEquals(2000, trim.seekBar.getCropTime());
        // The player must sit at the new window start, 2000 ms.
        assertEquals(2000, trim.videoView.getCurrentPosition());

        trim.btnCommit.performClick();
        // Commit starts the publish screen only later, so the editor is polled.
        waitFor(() -> shadowOf(trim).peekNextStartedActivity() != null);
        Intent publish = shadowOf(trim).getNextStartedActivity();
        assertEquals(PaiPublishActivity.class.getName(), publish.getComponent().getClassName());
        // File.length() is 0 for a missing file, so this checks that the output both exists and
        // holds data.
        assertTrue(new File(publish.getStringExtra("VIDEO_PATH")).length() > 0);
        assertEquals(64, publish.getIntExtra("width", 0));
        assertEquals(48, publish.getIntExtra("height", 0));
    }
}
