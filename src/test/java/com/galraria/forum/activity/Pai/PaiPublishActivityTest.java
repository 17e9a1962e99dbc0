/*
 * Tests publishing a pai: photos from a fake album provider, a hot topic, and a place from the
 * place picker using a stubbed device location. The upload service is run by hand for each photo,
 * and the post is then looked for in a topic list, the nearby list, the feed and its detail.
 * Further tests cover how the place picker follows map moves, a topic's participant list, and the
 * photo grid's twelve-photo limit, dragging and deleting. mapHost runs before each test, pointing
 * map lookups at the test server and granting location permissions. uploaded predicts the address
 * the upload answers from a file's content, which is how the photo checks know the expected
 * addresses.
 */
package com.galraria.forum.activity.Pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galraria.forum.MainTabActivity;
import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.activity.photo.PhotoActivity;
import com.galraria.forum.activity.photo.PhotoActivityTest;
import com.galraria.forum.config.api.ApiUrls;
import com.galraria.forum.service.UpLoadService;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.DateUtils;
import com.miterix.recyclerview_drag.touch.DragCallback;
import com.miterix.utilslibrary.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/** Publishing a pai with photos from the publish tab's entry, picking its place, and a topic's participants. */
@RunWith(RobolectricTestRunner.class)
public class PaiPublishActivityTest extends ServerTestCase {

    @Before
    public void mapHost() {
        // Map and geocoder requests go to the test server.
        ApiUrls.mapHost = ApiUrls.baseUrl;
        // the geocoder URL cached by an earlier test names that test's server port
        SpUtils.getInstance().putString("poi_url", "");
        // Location permissions are granted up front, so reading the device's place asks nothing.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The album holds two pictures, a.png and b.png, that the test writes to the app's cache folder. */
    public static class Album extends PhotoActivityTest.Images {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // Only the images URI lists a and b; any other query gets an empty cursor.
            for (String name : uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? new String[]{"a", "b"} : new String[0]) {
                // Paths point into the app's cache folder, where the first test writes both files;
                // getContext is the provider's context.
                cursor.addRow(new Object[]{new File(getContext().getCacheDir(), name + ".png").getPath()});
            }
            return cursor;
        }
    }

    /** The address that the upload answers for a file of this content. */
    private static String uploaded(String content) {
        CRC32 crc = new CRC32();
        crc.update(content.getBytes());
        // Long.toHexString gives lowercase hex without leading zeros, and the expected address
        // must match that exact form.
        return ApiUrls.baseUrl + "img/upload_" + Long.toHexString(crc.getValue()) + ".png";
    }

    /** The image addresses of the photo grid in item, each followed by '|'. */
    private static String photos(View item) {
        ViewGroup grid = item.findViewById(R.id.gl_photos);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The draweeview controller's toString carries "uri=" followed by the address up to
            // the next comma; a cell without one adds an empty entry, so each cell still adds one
            // '|'.
            Matcher uri = Pattern.compile("uri=([^,]+)").matcher(((SimpleDraweeView) grid.getChildAt(i)).getController().toString());
            all.append(uri.find() ? uri.group(1) : "").append('|');
        }
        return all.toString();
    }

    /** The row of list whose texts hold text. */
    private static View row(RecyclerView list, String text) {
        // Only rows laid out as children are searched; null when none matches, which is what the
        // waits poll on.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static <T extends Activity> T started(Class<T> type, Intent intent) {
        // The intent must name the class itself; started does not resolve links.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String rows(RecyclerView list) throws InterruptedException {
        // More than one item means the header plus at least one row.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        list.measure(0, 0);
        // Fixed measure and layout create the row views, so texts can read them.
        list.layout(0, 0, 480, 2000);
        return texts(list);
    }

    @Test
    public void publishFromTabEntryShowsInPaiLists() throws Exception {
        login();
        Application app = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"a", "b"}) {
            // Each file's content is its own name, which decides its upload address through
            // uploaded.
            Files.write(new File(app.getCacheDir(), name + ".png").toPath(), name.getBytes());
        }
        Robolectric.setupContentProvider(Album.class, "media");
        // the publish tab's entry 发动态
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AppUtils.isFastClick(); // another test's taps (on its clock) don't make this tap "fast"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tab(main, "publish").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The publish dialog is found by its tag; its view is a RecyclerView whose child 1 is the
        // entry.
        View entry = ((RecyclerView) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PublishListDialog")).getView()).getChildAt(1);
        entry.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A down and then an up at the same point make a tap on the entry.
        entry.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals("galraria://paipublishvideo", link.getDataString());
        // The entry starts a link, not a class; the component is set from the manifest's match so
        // started can check it.
        PaiPublishActivity publish = started(PaiPublishActivity.class, link.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.getComponentName()));
        publish.btnPublish.performClick();
        // Publishing with nothing in it stops at a toast.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ShadowActivity.IntentForResult pick = null;
        for (int row = 2; row <= 3; row++) { // a.png from the album the screen opened with, then b.png through the add cell
            if (row == 3) {
                shadowOf(Looper.getMainLooper()).idle();
                // On the second pass, cell 1 of the grid is the add cell that follows a.png.
                publish.photoGrid.getChildAt(1).performClick();
            }
            pick = shadowOf(publish).getNextStartedActivityForResult();
            PhotoActivity photo = started(PhotoActivity.class, pick.intent);
            ((ListView) photo.findViewById(R.id.list)).performItemClick(null, row, row);
            shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(photo).getResultIntent());
        }
        // Two photos plus the add cell.
        assertEquals(3, publish.photoGrid.getAdapter().getItemCount());

        waitFor(() -> publish.tvHotTopic.getText().length() > 0);
        publish.tvHotTopic.performClick();
        // The hot topic fills the topic field with the topic in # marks.
        assertEquals("#美食#", publish.topicView.getText().toString());
        publish.paiPublishEtInput.setText("新开的咖啡馆");

        // the device is on the Bund
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.24);
        here.setLongitude(121.49);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The network provider is on and reports 31.24, 121.49 as its last known place.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        publish.tvAddress.performClick();
        pick = shadowOf(publish).getNextStartedActivityForResult();
        PaiPublishChoosePoiActivity poi = started(PaiPublishChoosePoiActivity.class, pick.intent);
        RecyclerView places = poi.findViewById(R.id.choosepoi_recyclerView);
        // The header for no place comes first, then the places found around the device.
        assertTrue(rows(places).startsWith("不显示位置|外滩观景台|"));
        // Child 1 is the first real place, after the header.
        places.getChildAt(1).performClick();
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(poi).getResultIntent());
        assertEquals("外滩观景台", publish.tvAddress.getText().toString());

        publish.btnPublish.performClick();
        for (int i = 0; i < 2; i++) { // each photo goes up through the upload service, then the post
            // peek waits for each start without taking it; the next line takes it and runs the
            // upload.
            waitFor(() -> shadowOf(publish).peekNextStartedService() != null);
            Robolectric.buildService(UpLoadService.class, shadowOf(publish).getNextStartedService()).create().startCommand(0, 1);
        }
        waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The post shows up in the list for topic "2".
        PaiTagActivity tag = Robolectric.buildActivity(PaiTagActivity.class, new Intent().putExtra("tag_id", "2")).setup().get();
        waitFor(() -> texts(tag.findViewById(R.id.list)).contains("新开的咖啡馆"));
        // 附近 from the device's place: the post is stored at the point the picker looked up
        SpUtils.getInstance().putFloat("latitude", 31.24f);
        // The nearby screen works from the place saved in SpUtils; it is the point the post was
        // stored at, so the distance is 0.0km.
        SpUtils.getInstance().putFloat("longitude", 121.49f);
        Activity nearby = Robolectric.buildActivity(PaiNearActivity.class).setup().get();
        waitFor(() -> texts(nearby.findViewById(R.id.viewPager)).contains("新开的咖啡馆  0.0km|"));

        // 最新动态: the card shows its time and both photos; its detail the photos and the place
        tab(main, "quanzi").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView feed = main.findViewById(R.id.swipeRefreshLayout).findViewById(R.id.recyclerView);
        // The feed fills asynchronously, so the card is found by its text once it is there.
        waitFor(() -> row(feed, "|新开的咖啡馆|赞 0 · 回复 0|") != null);
        View card = row(feed, "|新开的咖啡馆|赞 0 · 回复 0|");
        // The card starts with the author and today's date.
        assertTrue(texts(card), texts(card).startsWith("加拉里亚|" + DateUtils.formatNow("yyyy-MM-dd ")));
        String uploads = uploaded("a") + "|" + uploaded("b") + "|";
        // Both photos show at their uploaded addresses, a before b.
        assertEquals(uploads, photos(card));
        card.performClick();
        PaiDetailActivity detail = started(PaiDetailActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, "|外滩观景台|") != null);
        assertEquals(uploads, photos(row(list, "|外滩观景台|")));
    }

    @Test
    public void placesFollowTheMapAndCanBeHidden() throws Exception {
        // The extra set to false keeps the screen from opening the album at start, so the picker
        // can be started directly.
        PaiPublishActivity publish = Robolectric.buildActivity(PaiPublishActivity.class, new Intent().putExtra("need_start_photo_select_activity", false)).setup().get();
        // The picker starts from 39.90, 116.40, and its list shows the places found there.
        PaiPublishChoosePoiActivity.startForResult(publish, 0, 39.90, 116.40, null);
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        PaiPublishChoosePoiActivity poi = started(PaiPublishChoosePoiActivity.class, pick.intent);
        RecyclerView places = poi.findViewById(R.id.choosepoi_recyclerView);
        assertTrue(rows(places).startsWith("不显示位置|天安门广场|北京市东城区东长安街|王府井大街|"));

        // the picker asks about its start twice (its map and its location message): let the second answer in first
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // dragging the map to Shanghai lists the places there, not the first ones again
        ((TextureMapView) poi.findViewById(R.id.baidu_mapView)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.23, 121.48)));
        waitFor(() -> texts(places).startsWith("不显示位置|南京东路步行街|"));

        // a place there is given the map's new centre; the header gives none
        places.getChildAt(1).performClick();
        // The extras are read under "latitude" and "lontitude" as spelled; a place row carries the
        // map's centre.
        assertEquals("31.23,121.48", shadowOf(poi).getResultIntent().getStringExtra("latitude") + "," + shadowOf(poi).getResultIntent().getStringExtra("lontitude"));
        places.getChildAt(0).performClick();
        // The header row returns an empty latitude.
        assertEquals("", shadowOf(poi).getResultIntent().getStringExtra("latitude"));
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(poi).getResultIntent());
        assertEquals("不显示位置", publish.tvAddress.getText().toString());
        // With no place shown, the delete-address control is hidden.
        assertEquals(View.GONE, publish.imvDelAddress.getVisibility());
    }

    @Test
    public void topicListsItsParticipants() throws Exception {
        PaiTagActivity tag = Robolectric.buildActivity(PaiTagActivity.class, new Intent().putExtra("tag_id", "2")).setup().get();
        ListView list = tag.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        PaiParticipateListActivity people = started(PaiParticipateListActivity.class, shadowOf(tag).getNextStartedActivity());
        assertEquals("参与的人", ((TextView) people.findViewById(R.id.pai_participate_title)).getText().toString());
        // The title row is taken out, leaving the participants in list order.
        assertEquals("版主|加拉里亚|", rows(people.findViewById(R.id.recyclerView_participate_list)).replace("参与的人|", ""));
    }

    @Test
    public void gridKeepsTwelvePhotosAndItsAddCell() {
        PaiPublishActivity publish = Robolectric.buildActivity(PaiPublishActivity.class, new Intent().putExtra("need_start_photo_select_activity", false)).setup().get();
        RecyclerView grid = publish.photoGrid;
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The last child is the add cell each time; idling first lets the grid lay out the
            // previous addition.
            grid.getChildAt(grid.getChildCount() - 1).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
            // The picker's result is stood in by an intent carrying only photo_path.
            shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photo_path", "/sdcard/p" + i + ".png"));
        }
        // Twelve photos fill the grid and the add cell is gone.
        assertEquals(12, grid.getAdapter().getItemCount());
        // Nothing else was started for a result after the twelfth photo.
        assertNull(shadowOf(publish).getNextStartedActivityForResult());

        // dragged through the drag helper: the second photo goes first
        shadowOf(Looper.getMainLooper()).idle();
        // The drag helper is the grid's first item decoration; its private mCallback is read by
        // reflection so onMove can be called directly.
        DragCallback drag = ReflectionHelpers.getField(grid.getItemDecorationAt(0), "mCallback");
        drag.onMove(grid, grid.findViewHolderForAdapterPosition(1), grid.findViewHolderForAdapterPosition(0));
        assertEquals("file:///sdcard/p1.png", publish.photos.get(0).getLoaclUrl());

        // a delete from a full grid brings the add cell back, and nothing moves onto it
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // Deleting p1 leaves eleven photos, and the add cell returns at index 11.
        assertEquals("ADD", publish.photos.get(11).getUrl());
        shadowOf(Looper.getMainLooper()).idle();
        // A move onto the add cell is refused: ADD stays last and p0 stays first.
        drag.onMove(grid, grid.findViewHolderForAdapterPosition(10), grid.findViewHolderForAdapterPosition(11));
        assertEquals("ADD", publish.photos.get(11).getUrl());
        assertEquals("file:///sdcard/p0.png", publish.photos.get(0).getLoaclUrl());
    }
}
