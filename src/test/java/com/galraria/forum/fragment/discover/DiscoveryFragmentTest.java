/*
 * A Robolectric test for the discover tab of the main tab activity, run against ForumServer. It
 * waits for the forum icons and stored modules to load. It then starts a refresh the way a pull
 * would, by calling the SwipeRefreshLayout's own listener, and checks that the list was replaced.
 * Last it taps the scan icon, grants the camera permission and checks which activity starts.
 */
package com.galraria.forum.fragment.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.galraria.forum.MainTabActivity;
import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.samluys.tablib.QFBottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

/** The discover tab from the main tab: modules from the server, pull to refresh, the scan icon behind the camera permission. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest extends ServerTestCase {

    @Test
    public void modulesRefreshAndScan() throws Exception {
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity activity = controller.get();
        QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        tab(activity, "discover").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DiscoveryFragment fragment = (DiscoveryFragment) tabs.getCurrentFragment();
        View root = fragment.getContentView();
        // forum icons built from the server's boards, then the stored modules
        waitFor(() -> texts(root).replace("|", "").contains("城事杂谈摄影附近的人排行榜社区服务号"));

        SwipeRefreshLayout swipe = root.findViewById(R.id.swiperefreshlayout);
        // SwipeRefreshLayout keeps its listener in the private field mListener, so reflection
        // fetches the fragment's listener to call onRefresh() directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is turned on first, so the wait below sees it go off only after the
        // fragment's reload finishes.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        // the list is replaced, not added to
        assertEquals("返回发现城事杂谈摄影附近的人排行榜社区服务号", texts(root).replace("|", ""));

        ShadowActivity shadow = shadowOf(activity);
        root.findViewById(R.id.imv_left).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The grant is answered with the request's own code, so the activity treats it as the
        // answer to the scan request and starts CaptureActivity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = shadow.getNextStartedActivity();
        assertEquals("com.galraria.forum.activity.photo.CaptureActivity", capture.getComponent().getClassName());
        // The capture screen is started with "type" 0. The default of -1 would show that the extra
        // was missing.
        assertEquals(0, capture.getIntExtra("type", -1));
        // Tears the activity down at the end of the test.
        controller.pause().stop().destroy();
    }
}
