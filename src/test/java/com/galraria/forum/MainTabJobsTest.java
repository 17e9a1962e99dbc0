/*
 * Exercises what MainTabActivity does from start-up against the local ForumServer. It covers
 * publish and custom tabs, the configurable top bar, the update download, server base settings,
 * chat login and forced logout, push messages, shortcuts, deep links and the notification
 * reminder. The tests change shared state directly: ConfigProvider's module list, the server's
 * data through reflection, and preferences. After each test, stop() undoes the module edits and
 * the chat login. A test may open several activities; every controller is kept so all of them are
 * destroyed, and controllers.get(0) is the first one opened.
 */
package com.galraria.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrofen.skinlibrary.ConfigProvider;
import com.cyrofen.skinlibrary.bean.config.Module;
import com.galraria.forum.activity.MiPushActivity;
import com.galraria.forum.base.BaseFragment2;
import com.galraria.forum.config.AppConfig;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.event.LoginEvent;
import com.galraria.forum.event.UmengPushEvent;
import com.galraria.forum.wedgit.AccountDialog;
import com.galraria.forum.wedgit.CloseSiteDialog;
import com.galraria.forum.wedgit.dialog.NotificationDialog;
import com.galraria.forum.wedgit.dialog.UmengDialog;
import com.galraria.forum.wedgit.dialog.UpdateDialog;
import com.galraria.server.ForumServer;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.miterix.dbhelper.user.LoginManager;
import com.miterix.utilslibrary.SpUtils;
import com.samluys.tablib.QFBottomTabLayout;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main tab's jobs from its start: publish and define tabs, update check, base settings, push, shortcuts and links. */
@RunWith(RobolectricTestRunner.class)
public class MainTabJobsTest extends ServerTestCase {
    /**
     * Filled by open() in order. stop() destroys every entry, and tests use index 0 for the first
     * activity.
     */
    private final List<ActivityController<MainTabActivity>> controllers = new ArrayList<>();
    /**
     * Copy of the module list taken before the first addModule of a test. Null means the list was
     * not touched, so stop() leaves it alone.
     */
    private List<Module> saved;

    @Before
    public void agreed() {
        // Consent is stored before every test, so no privacy dialog covers the dialogs and taps
        // checked here.
        SpUtils.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
    }

    @After
    public void stop() {
        for (ActivityController<MainTabActivity> c : controllers) {
            c.pause().stop().destroy();
        }
        // Ends any chat session a test started, so the next test begins logged out of chat.
        EMClient.getInstance().logout(true, null);
        if (saved != null) {
            // ConfigProvider is obtained through getInstance and keeps its config across tests.
            // Edits are undone by putting the saved modules back into the same list.
            modules().clear();
            modules().addAll(saved);
        }
    }

    private MainTabActivity open(Intent intent) {
        // A null intent builds a plain start. Otherwise the intent carries the shortcut extra or
        // the link under test.
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private static List<Module> modules() {
        // addModule and the tests edit the returned list in place, and the next MainTabActivity is
        // expected to build its tabs from those edits.
        return ConfigProvider.getInstance(RuntimeEnvironment.getApplication()).getConfig().getLayout_setting().getModules();
    }

    private void addModule(String json) {
        // The copy is taken only once per test, so a second addModule does not capture the first
        // one's addition.
        if (saved == null) {
            saved = new ArrayList<>(modules());
        }
        // SupportNonPublicField lets fastjson fill Module's non-public fields straight from the
        // JSON.
        modules().add(JSON.parseObject(json, Module.class, com.alibaba.fastjson.parser.Feature.SupportNonPublicField));
    }

    private static void touch(View view, int... actions) {
        // All events share down time t, and their event times step by 60 ms. For DOWN, UP, DOWN,
        // UP that gives offsets of 0, 60, 120 and 180 ms, all at point (5, 5).
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60L * i, actions[i], 5, 5, 0));
            // Advancing the looper 60 ms after each event lets the click or double-tap handling
            // run between events.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
    }

    private JSONObject db(String key) throws Exception {
        // ForumServer keeps its data in a private field, read here by reflection. Tests put() into
        // the returned section to change what the server reports.
        Field db = ForumServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((JSONObject) db.get(server)).getJSONObject(key);
    }

    private static String started(MainTabActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void publishListModulePublishAndDefineTabOpenTheirLinks() throws Exception {
        login();
        // Appends a community tab with show_publish 1 and a custom tab with define_direct_type 2
        // and a page URL, after the app's own modules.
        addModule("{\"type\":\"community\",\"tab_name\":\"社区\",\"tab_icon\":{\"select\":\"icon_tab_home\",\"unselect\":\"icon_tab_home\"},"
                + "\"show_publish\":1,\"publish_icon\":\"icon_tab_publish\"}");
        addModule("{\"type\":\"define\",\"tab_name\":\"官网\",\"tab_icon\":{\"select\":\"icon_tab_home\",\"unselect\":\"icon_tab_home\"},"
                + "\"define_direct_type\":2,\"define_direct_url\":\"http://127.0.0.1/page/agreement\"}");
        MainTabActivity activity = open(null);
        QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);

        AppUtils.isFastClick(); // another test's last tap (its own clock) doesn't make this one "fast"
        // Advancing 600 ms after the isFastClick call lets the publish tap below count as a fresh
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tab(activity, "publish").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The publish list is a RecyclerView that has not been laid out yet. It is measured at
        // exactly 1080 wide and at most 1920 high, then laid out, so that its first child exists.
        RecyclerView list = (RecyclerView) activity.publishListDialog.getView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals("发帖|", texts(list.getChildAt(0)));
        // A real DOWN/UP pair through the touch path. The single 发帖 item starts the forum publish
        // link.
        touch(list.getChildAt(0), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals("galraria://forumpublish", started(activity));

        tab(activity, "community").performClick();
        // Two taps on the community tab, whose module has show_publish 1, lead to the same publish
        // link as the publish list.
        tab(activity, "community").performClick();
        assertEquals("galraria://forumpublish", started(activity));

        tab(activity, "define").performClick();
        // The custom tab opens WebviewActivity and passes its define_direct_url as the "url"
        // extra.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.galraria.forum.activity.WebviewActivity", web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page/agreement", web.getStringExtra("url"));
    }

    @Test
    public void topBarAvatarSearchRightIconsPopupAndTitleDoubleTap() throws Exception {
        login();
        SpUtils.getInstance().putBoolean("is_open_search", true); // as a start with the site's search on left it
        // A home module with left_option 2, center_option 4 with its own hint, one flat right
        // entrance, and a take_up icon over a list of two entrances.
        addModule("{\"type\":\"home\",\"tab_name\":\"首页\",\"tab_icon\":{\"select\":\"icon_tab_home\",\"unselect\":\"icon_tab_home\"},"
                + "\"left\":{\"left_option\":2},\"center\":{\"center_option\":4,\"search_hint\":\"搜帖子\"},\"right\":{\"take_up_icon\":\"icon_my_set\","
                + "\"flat_entrances\":[{\"icon\":\"icon_my_set\",\"direct\":\"galraria://forumpublish\"}],"
                + "\"list_entrances\":[{\"icon\":\"icon_my_set\",\"text\":\"发动态\",\"direct\":\"galraria://paipublish\"},{\"icon\":\"icon_my_set\",\"text\":\"发帖\",\"direct\":\"galraria://forumpublish\"}]}}");
        // remove takes the just-added module off the end, and set puts it in slot 0 in place of
        // the app's first module, so it becomes the starting tab. For example, [A, B, X] becomes
        // [X, B]. stop() restores the original list.
        modules().set(0, modules().remove(modules().size() - 1));
        MainTabActivity activity = open(null);
        QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        View bar = ((BaseFragment2) tabs.getCurrentFragment()).getContentView().findViewById(R.id.mainTabBar);

        // With this module, a long press on the avatar opens the account manager.
        bar.findViewById(R.id.sdv_avatar).performLongClick();
        assertEquals("com.galraria.forum.activity.Setting.ManagerAccountActivity", started(activity));
        TextView search = bar.findViewById(R.id.tv_search);
        assertEquals("搜帖子", search.getText().toString());
        assertEquals(View.VISIBLE, search.getVisibility());
        search.performClick();
        assertEquals("com.galraria.forum.activity.Forum.ForumSearchActivity", started(activity));
        ViewGroup right = bar.findViewById(R.id.rightView);
        // Child 0 is the flat entrance and starts its direct link. Child 1 is the take_up icon,
        // which opens a popup of the list entrances.
        right.getChildAt(0).performClick();
        assertEquals("galraria://forumpublish", started(activity));
        right.getChildAt(1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView items = (RecyclerView) popup.getContentView();
        // The popup content has no layout of its own. Measuring it at most 600 × 1000 and laying
        // it out creates the two rows in order.
        items.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, items.getMeasuredWidth(), items.getMeasuredHeight());
        assertEquals("发动态|发帖|", texts(items));

        tab(activity, "my").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View my = ((BaseFragment2) tabs.getCurrentFragment()).getContentView();
        RecyclerView list = my.findViewById(R.id.recyclerView);
        // The list fills from the server, so the test waits for more than three items. Scrolling
        // to the last one gives a positive offset.
        waitFor(() -> list.getAdapter().getItemCount() > 3);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.computeVerticalScrollOffset() > 0);
        // Two DOWN/UP pairs on the title, 60 ms apart, form a double tap that scrolls the list
        // back to offset 0.
        touch(my.findViewById(R.id.tv_center_logo), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.computeVerticalScrollOffset());
    }

    @Test
    public void newerVersionDownloadsOnWifiAndOffersTheInstall() throws Exception {
        SpUtils.getInstance().putString("key_time_download_show", ""); // once a day
        JSONObject version = db("version");
        // The server now offers version_code 2, named 1.10, with a download URL that contains the
        // {base} token.
        version.put("version_code", 2);
        version.put("version_name", "1.10");
        version.put("url", "{base}app/download?file=galraria_1.10.apk");
        File dir = new File(AppConfig.APK_DOWNLOAD_PATH);
        dir.mkdirs();
        // An older apk is placed in the download folder; it is expected to be gone once 1.10 has
        // been downloaded.
        assertTrue(new File(dir, "galraria_1.9.apk").createNewFile());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi reports connected, so the download proceeds without asking.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (NetworkInfo info : cm.getAllNetworkInfo()) { // names as a device gives them
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        MainTabActivity activity = open(null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        // The new file is non-empty and the 1.9 file has been deleted.
        assertTrue(new File(dir, "galraria_1.10.apk").length() > 0 && !new File(dir, "galraria_1.9.apk").exists());
        assertEquals("首个版本", dialog.getContentText().getText().toString());
        assertEquals(activity.getString(R.string.update_install), dialog.getConfirmButton().getText().toString());
        dialog.dismiss(); // Back: the local 1.10 is newer than this 1.0, so the install is offered again
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A new UpdateDialog is showing, again with the install button.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.update_install), ((UpdateDialog) ShadowDialog.getLatestDialog()).getConfirmButton().getText().toString());
    }

    @Test
    public void baseSettingsCloseTheSiteAndLogOutAnExpiredLogin() throws Exception {
        login();
        server.stop();
        server = new ForumServer(); // a restarted server knows no session: login_status 0
        // start(0) lets the system pick a free port and returns it. baseUrl is pointed at that
        // port so the app's requests reach the new server.
        com.galraria.forum.config.api.ApiUrls.baseUrl = "http://127.0.0.1:" + server.start(0) + "/";
        db("setting").put("open_site", 0);
        // The site is reported closed, with no search URL.
        db("setting").put("search_url", "");
        addModule("{\"type\":\"home\",\"tab_icon\":{\"select\":\"icon_tab_home\",\"unselect\":\"icon_tab_home\"},\"center\":{\"center_option\":4}}");
        // Same slot-0 swap as above: a home module with center_option 4 and no hint becomes the
        // first tab.
        modules().set(0, modules().remove(modules().size() - 1));
        MainTabActivity activity = open(null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CloseSiteDialog);
        assertFalse(LoginManager.getInstance().isLogin());
        // By the time CloseSiteDialog shows, the expired login has been cleared and an AlertDialog
        // is also showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.AlertDialog && d.isShowing()));
        CloseSiteDialog closed = (CloseSiteDialog) ShadowDialog.getLatestDialog();
        assertEquals("站点维护中", closed.getContentText().getText().toString());
        closed.getConfirmButton().performClick();
        // Confirming the close-site dialog finishes the activity.
        assertTrue(activity.isFinishing());

        View search = open(null).findViewById(R.id.tv_search); // the next start: the site has no search
        assertEquals(View.GONE, search.getVisibility());
    }

    @Test
    public void chatLoginShowsUnreadAndConflictOrRemovalLeadsToLogin() throws Exception {
        login();
        String uid = "" + LoginManager.getInstance().getUid();
        // Saves two messages from friend to the logged-in uid, so the message tab should show an
        // unread count of 2.
        for (String text : new String[]{"在吗", "回个话"}) {
            EMMessage message = new EMMessage();
            message.setFrom("friend");
            message.setTo(uid);
            EMClient.getInstance().chatManager().saveMessage(message);
        }
        MainTabActivity activity = open(null);
        QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        waitFor(() -> texts(tab(activity, "message")).contains("|2|"));
        // Starting the activity also logged the user into chat under the uid.
        assertEquals(uid, EMClient.getInstance().getCurrentUser());

        String[] extras = {"conflict", "account_removed"};
        // The two arrays are paired by index: 0 is the conflict extra with
        // USER_LOGIN_ANOTHER_DEVICE, and 1 is account_removed with USER_REMOVED.
        int[] errors = {EMError.USER_LOGIN_ANOTHER_DEVICE, EMError.USER_REMOVED};
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                // Round 0 logged everything out. This round logs in again, and posting LoginEvent
                // leads to a chat login, which the test waits for.
                login();
                MyApplication.getBus().post(new LoginEvent()); // as the login screen does
                waitFor(() -> EMClient.getInstance().isLoggedInBefore());
            }
            EMClient.getInstance().notifyDisconnected(errors[i]);
            // The disconnect leads to a start recorded on the application's shadow. That intent
            // carries the extra matching the error.
            Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(back.getBooleanExtra(extras[i], false));
            // Delivering that intent to the first activity brings up AccountDialog, with both the
            // app login and the chat login already cleared.
            controllers.get(0).newIntent(back);
            AccountDialog dialog = (AccountDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertFalse(LoginManager.getInstance().isLogin() || EMClient.getInstance().isLoggedInBefore());
            (i == 0 ? dialog.getCancelButton() : dialog.getConfirmButton()).performClick();
            // Cancel in round 0 and confirm in round 1 both lead to LoginActivity.
            assertEquals("com.galraria.forum.activity.LoginActivity", started(activity));
        }
    }

    @Test
    public void pushDialogAndVendorTapOpenTheTargetByType() throws Exception {
        MainTabActivity activity = open(null);
        // Type "10" opens PostActivity with the id as tid. Type "90" opens
        // HomeSpecialTopicActivity with the id as sid. Both use id "7".
        String[][] cases = {{"10", "tid", "com.galraria.forum.activity.Forum.PostActivity"},
                {"90", "sid", "com.galraria.forum.activity.HomeSpecialTopicActivity"}};
        for (String[] c : cases) {
            MyApplication.getBus().post(new UmengPushEvent(new UMessage(new org.json.JSONObject(
                    "{\"body\":{\"title\":\"新消息\",\"text\":\"看看\"},\"extra\":{\"type\":\"" + c[0] + "\",\"id\":\"7\"}}"))));
            // The dialog is checked only after a pause and resume of the first activity.
            controllers.get(0).pause().resume();
            UmengDialog dialog = (UmengDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("看看", dialog.getContentText().getText().toString());
            dialog.getConfirmButton().performClick();
            Intent target = shadowOf(activity).getNextStartedActivity();
            assertEquals(c[2], target.getComponent().getClassName());
            // String.valueOf makes the check pass whether the extra was stored as an int or as a
            // String.
            assertEquals("7", String.valueOf(target.getExtras().get(c[1])));
        }

        // Vendor tap bodies: upper-case TYPE 30 with ID 5 opens PaiDetailActivity, and a body with
        // no extra falls back to MainTabActivity.
        String[][] taps = {{"{\"body\":{\"title\":\"t\",\"text\":\"x\"},\"extra\":{\"TYPE\":\"30\",\"ID\":\"5\"}}", "com.galraria.forum.activity.Pai.PaiDetailActivity"},
                {"{\"body\":{\"title\":\"t\",\"text\":\"x\"}}", "com.galraria.forum.MainTabActivity"}};
        for (String[] t : taps) {
            MiPushActivity tap = Robolectric.buildActivity(MiPushActivity.class, new Intent().putExtra("body", t[0])).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Intent target = shadowOf(tap).getNextStartedActivity();
            assertEquals(t[1], target.getComponent().getClassName());
            // The tap screen finishes itself once it has started the target.
            assertTrue(tap.isFinishing());
        }
    }

    @Test
    public void shortcutsLinksAndTheNotificationReminder() throws Exception {
        String[] screens = {"com.galraria.forum.activity.Forum.ForumPublishActivity", "com.galraria.forum.activity.photo.PhotoActivity",
                "com.galraria.forum.activity.Chat.RadarActivity", "com.galraria.forum.activity.Pai.PaiNearActivity", "com.galraria.forum.activity.photo.CaptureActivity"};
        for (int i = 0; i < screens.length; i++) {
            // shortcuts values 0 to 4 map in order to the five screens. Each open() builds a new
            // MainTabActivity whose first started intent is checked.
            assertEquals(screens[i], started(open(new Intent().putExtra("shortcuts", i))));
        }
        MainTabActivity activity = controllers.get(0).get();
        // The dynamic shortcuts are set after start-up, so the test waits until there are four.
        waitFor(() -> activity.getSystemService(ShortcutManager.class).getDynamicShortcuts().size() == 4);
        List<String> labels = new ArrayList<>();
        for (ShortcutInfo s : activity.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            labels.add(s.getShortLabel().toString());
        }
        // sort(null) uses String's natural order, so the check does not depend on the order the
        // shortcuts were registered in.
        labels.sort(null);
        assertEquals("[发动态, 发帖, 扫一扫, 附近]", labels.toString());

        MainTabActivity pos = open(new Intent(Intent.ACTION_VIEW, Uri.parse("galraria://pos")));
        // The pos and didi links each ask for a runtime permission. They are told apart by request
        // codes 124 and 128.
        assertEquals(124, shadowOf(pos).getLastRequestedPermission().requestCode);
        MainTabActivity didi = open(new Intent(Intent.ACTION_VIEW, Uri.parse("galraria://didi")));
        assertEquals(128, shadowOf(didi).getLastRequestedPermission().requestCode);

        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        // Notifications are off and the last reminder was 15 days ago: 15 × 24 × 3600 × 1000 =
        // 1,296,000,000 ms earlier.
        SpUtils.getInstance().putLong("notificationTime", System.currentTimeMillis() - 15L * 24 * 3600 * 1000);
        // Clearing the dialogs means the check below sees only what this start shows.
        ShadowDialog.reset();
        open(null);
        // The reminder is delayed. Advancing 1100 ms lets it appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotificationDialog);
        ShadowDialog.reset();
        open(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // A second start right after shows no reminder dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
