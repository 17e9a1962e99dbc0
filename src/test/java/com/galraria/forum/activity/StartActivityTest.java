/*
 * Launches the start screen with all its runtime permissions granted or all denied, and checks
 * where it goes next. A first start goes to the guide, a denial leads to a dialog that opens the
 * app's settings, and a start ad shows a skip countdown; when the ad is missing, the screen moves
 * on after a short wait. Every path except the denial ends in the main tab. launch writes the
 * guide flag to shared preferences before building the launcher intent, so each test chooses a
 * first or a repeat start. One test edits the server's in-memory database by reflection before
 * launching.
 */
package com.galraria.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.MainTabActivity;
import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.util.AppUtils;
import com.galraria.server.ForumServer;
import com.miterix.utilslibrary.SpUtils;
import com.yanzhenjie.permission.PermissionActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher start: permissions, guide, start ad and countdown into the main tab, server in-process. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends ServerTestCase {
    /**
     * The four permissions the start screen checks; tests grant or deny them together, and the
     * denial result below has one entry per name.
     */
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.INTERNET",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    @Before
    public void start() {
        AppUtils.isFastClick(); // taps before this test (another test's clock) don't make the skip tap "fast"
    }

    static Activity launch(boolean guideShown) {
        Application app = RuntimeEnvironment.getApplication();
        // Written before the activity is built, so the start screen reads the chosen value during
        // setup.
        SpUtils.getInstance().putBoolean("has_show_guide", guideShown);
        // ACTION_MAIN with CATEGORY_LAUNCHER matches the intent a home-screen launch delivers.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, StartActivity.class);
        return Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
    }

    /** Idles the main looper until the splash starts a screen or shows its skip button (the settings have come). */
    static void awaitSettings(Activity splash) throws InterruptedException {
        waitFor(() -> splash.isFinishing() || splash.findViewById(R.id.btn_pass).getVisibility() == View.VISIBLE);
    }

    @Test
    public void firstStartAsksPermissionsShowsTheGuideOnceThenCountsDownIntoTheMainTab() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity splash = launch(false);
        // With the flag false, the start screen opens the guide during setup and finishes, without
        // waiting for the settings.
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Activity guideScreen = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        assertEquals(2, ((ViewPager) guideScreen.findViewById(R.id.vp_guide)).getAdapter().getCount());
        guideScreen.findViewById(R.id.btn_enter).performClick();
        assertEquals(MainTabActivity.class.getName(), shadowOf(guideScreen).getNextStartedActivity().getComponent().getClassName());

        // Passing the stored flag back, rather than true, checks that the guide run left it set; a
        // false value would send this launch to the guide and finish it again.
        Activity later = launch(SpUtils.getInstance().getBoolean("has_show_guide", false));
        awaitSettings(later);
        assertTrue(!later.isFinishing());
        // Four virtual seconds cover the countdown, which starts at 3s, with room to spare; after
        // that the main tab has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainTabActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void permanentDenialShowsTheDialogThatLeadsToTheSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        Activity splash = launch(true);
        Intent request = shadowOf(splash).getNextStartedActivity();
        Activity asking = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        int code = shadowOf(asking).getLastRequestedPermission().requestCode;
        // Each -1 equals PackageManager.PERMISSION_DENIED, one for each requested name, so every
        // permission reads as refused.
        asking.onRequestPermissionsResult(code, PERMISSIONS, new int[]{-1, -1, -1, -1});
        // One virtual second lets the posted callbacks run and the dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("请允许"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        // The positive button opens this app's details page in the system settings; the data is a
        // package URI whose scheme-specific part is the package name.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(splash.getPackageName(), settings.getData().getSchemeSpecificPart());
        // The start screen stays open, so it is still there when the user comes back from the
        // settings.
        assertTrue(!splash.isFinishing());
    }

    @Test
    public void startAdInItsWindowShowsItsCountdownAndSkipOpensTheMainTab() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity splash = launch(true);
        awaitSettings(splash);
        Button skip = splash.findViewById(R.id.btn_pass);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.img_start).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.imv_ad).getVisibility());
        assertEquals("跳过 3s", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One virtual second moves the label from 3s to 2s, so the countdown ticks once per
        // second.
        assertEquals("跳过 2s", skip.getText().toString());
        // Skipping before the countdown ends starts the main tab at once.
        skip.performClick();
        assertEquals(MainTabActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void expiredStartAdShowsNothing() throws Exception {
        // db is a private field of ForumServer; reflection reaches the server's in-memory JSON so
        // the first start_ad entry can be removed before the app asks for its settings.
        Field db = ForumServer.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JSONObject) db.get(server)).getJSONObject("setting").getJSONArray("start_ad").remove(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity splash = launch(true);
        waitFor(() -> splash.findViewById(R.id.img_start).getVisibility() != View.VISIBLE);
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.img_start).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.btn_pass).getVisibility());
        // 1100 ms is enough for the path with no ad to reach the main tab, well short of the
        // three-second ad countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(MainTabActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
