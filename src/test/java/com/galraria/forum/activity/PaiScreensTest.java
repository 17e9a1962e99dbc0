/*
 * Opens the pai screens the way a user reaches them and checks what they show from the local forum
 * server's data. scene launches the splash, feeds it a MobLink scene and returns the intent the
 * skip tap starts besides the main tab. db gives direct access to the server's data so a test can
 * add posts and read click counts, and find locates a text view by its exact text. The tests cover
 * the hot grid's paging and range switch, a post's detail with its ads, like and reply, and the
 * friend and nearby screens.
 */
package com.galraria.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.MainTabActivity;
import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.activity.Pai.PaiDetailActivity;
import com.galraria.forum.activity.Pai.PaiFriendActivity;
import com.galraria.forum.activity.Pai.PaiNearActivity;
import com.galraria.forum.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.galraria.forum.activity.Pai.adapter.PaiCommentTopAdAdapter;
import com.galraria.forum.activity.Pai.adapter.PaiFriendPagerAdapter;
import com.galraria.forum.activity.Pai.adapter.PaiReplyDelegateAdapter;
import com.galraria.forum.activity.infoflow.ModuleBannerDelegate;
import com.galraria.server.ForumServer;
import com.galraria.forum.util.AppUtils;
import com.miterix.utilslibrary.SpUtils;
import com.mob.moblink.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

/** The pai screens reached by scene links, a feed card and the 附近 shortcut: hot grid, post detail, nearby, friends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PaiScreensTest extends ServerTestCase {

    /**
     * Reads the server's private db field by reflection; it is the live object, so rows added here
     * are served and counters read here reflect requests.
     */
    private JSONObject db() throws Exception {
        Field db = ForumServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return (JSONObject) db.get(server);
    }

    /** The splash given a scene: after skip, the screen it opens (besides the main tab). */
    private static Intent scene(String path, String key, Object value) throws Exception {
        AppUtils.isFastClick(); // a tap of an earlier test (another clock) doesn't make the skip tap "fast"
        // Granting these up front keeps the splash from stopping to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.INTERNET",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        Activity splash = StartActivityTest.launch(true);
        Scene scene = new Scene();
        scene.path = path;
        scene.params = new HashMap<>();
        scene.params.put(key, value);
        ((StartActivity) splash).onReturnSceneData(scene);
        StartActivityTest.awaitSettings(splash);
        // Runs main-thread work due within the next 600 ms before the skip is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        splash.findViewById(R.id.btn_pass).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The splash may start the main tab first and the scene's screen second; in that case the
        // second started intent is returned, otherwise the first.
        return next.getComponent().getClassName().equals(MainTabActivity.class.getName()) ? shadowOf(splash).getNextStartedActivity() : next;
    }

    /**
     * Searches depth first, a view before its children; the first TextView whose whole text equals
     * text wins, and null means none exists under root.
     */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A short screen keeps the later posts off screen, so more pages load only by scrolling.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void hotSceneShowsAPagedGridAndSwitchesRange() throws Exception {
        JSONArray pais = db().getJSONArray("pais");
        // Adds eleven posts by user 2 under tag 1, each one second older than the last, so pai 1
        // is the newest of them.
        for (int i = 1; i <= 11; i++) {
            pais.add(new JSONObject().fluentPut("id", 100 + i).fluentPut("uid", 2).fluentPut("tag_id", 1).fluentPut("time", System.currentTimeMillis() / 1000 - i)
                    .fluentPut("lat", 31.2).fluentPut("lng", 121.4).fluentPut("content", "pai " + i).fluentPut("zan", new JSONArray()).fluentPut("replies", new JSONArray()));
        }
        // The hot scene with type 1 must resolve to the hot grid screen.
        Intent hot = scene("/qianfan/paihot", "type", 1);
        assertEquals(Pai_WeekorMonthHotWithChooseActivity.class.getName(), hot.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(Pai_WeekorMonthHotWithChooseActivity.class, hot).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // The first page holds 11 cards once loaded.
        waitFor(() -> grid.getAdapter().getItemCount() == 11);
        // The two existing posts rank first, each card showing title, author and counts; the grid
        // text serves as the failure message.
        assertTrue(texts(grid), texts(grid).startsWith("巷口的生煎|版主|赞 2 · 回复 0|江边的晚霞|加拉里亚|赞 1 · 回复 1|"));

        // Scrolling toward the end, with the scroll animation allowed to run, asks for the next
        // page, which brings the count to 14.
        grid.smoothScrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> grid.getAdapter().getItemCount() == 14);
        // At the very end the no-more footer is shown.
        grid.scrollToPosition(13);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(grid), texts(grid).contains("没有更多了|"));

        // Tapping the current range label opens a popup listing the other two ranges.
        find(activity.getWindow().getDecorView(), "本周热门").performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("今日热门|本月热门|", texts(popup));
        // Choosing the first option switches to the daily range: the grid reloads to 11 cards with
        // one existing post in and the other out, and the label follows.
        popup.findViewById(R.id.tv_first).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 11 && find(grid, "江边的晚霞") != null);
        assertTrue(find(activity.getWindow().getDecorView(), "今日热门") != null && find(grid, "巷口的生煎") == null);
    }

    @Test
    public void feedCardOpensTheDetailWithRepliesAdsLikeAndReply() throws Exception {
        // Like and reply later need a logged-in user; the stored privacy flag is set so the main
        // screen opens without asking.
        login();
        SpUtils.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The feed under this tab includes the card with one like and one reply.
        tab(main, "quanzi").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView feed = main.findViewById(R.id.swipeRefreshLayout).findViewById(R.id.recyclerView);
        waitFor(() -> find(feed, "赞 1 · 回复 1") != null);
        ((View) find(feed, "赞 1 · 回复 1").getParent()).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("id"));

        Activity detail = Robolectric.buildActivity(PaiDetailActivity.class, open).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        PaiReplyDelegateAdapter adapter = (PaiReplyDelegateAdapter) list.getAdapter();
        // Items arrive asynchronously; the extra idle lets the list lay them out before texts are
        // read.
        waitFor(() -> adapter.getItems().size() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list).contains("加拉里亚|江边的晚霞|赞 1|回复 1|"));
        assertTrue(texts(list).contains("版主|真好看|"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_footer_nomore).getVisibility());
        // The first item is the banner.
        assertTrue(adapter.getItems().get(0) instanceof ModuleBannerDelegate);
        // Collects, for each fl_container row in order, how many children it holds.
        StringBuilder containers = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            containers.append(list.getChildAt(i).getId() == R.id.fl_container ? ((ViewGroup) list.getChildAt(i)).getChildCount() + " " : "");
        }
        assertEquals("1 0 ", containers.toString()); // the banner's ad, the gdt stand-in's nothing

        // the comment ad: a tap opens its link and is counted; close takes it away
        list.findViewById(R.id.simpleDraweeView).performClick();
        // The ad link opens in the web view screen.
        assertEquals("com.galraria.forum.activity.WebviewActivity", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        JSONObject clicks = db().getJSONObject("ad_clicks");
        // The server counts the tap against ad 5, possibly after the click returns, hence the
        // wait.
        waitFor(() -> clicks.getIntValue("5") == 1);
        list.findViewById(R.id.image_close_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After close, no comment-ad adapter is left in the list.
        assertTrue(adapter.getItems().stream().noneMatch(item -> item instanceof PaiCommentTopAdAdapter));

        // like and reply: the detail and the feed card both show them
        find(list, "赞 1").performClick();
        waitFor(() -> find(list, "已赞 2") != null);
        ((TextView) detail.findViewById(R.id.et_reply)).setText("下次一起去");
        detail.findViewById(R.id.btn_send).performClick();
        // The sent reply appears in the list.
        waitFor(() -> find(list, "下次一起去") != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The feed card, still alive in the main screen, shows the new like and reply counts.
        assertTrue(find(feed, "赞 2 · 回复 2") != null);
    }

    @Test
    public void friendSceneAndNearbyShortcutShowTheirTabs() throws Exception {
        // The friend scene with from set to link must resolve to the friend screen.
        Intent friends = scene("/qianfan/friendrecommend", "from", "link");
        Activity screen = Robolectric.buildActivity(PaiFriendActivity.class, friends).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // The first tab lists both users with their labels.
        waitFor(() -> texts(pager).startsWith("加拉里亚  常驻居民|版主  版主|"));
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Once selected, the second tab's fragment is read through the pager adapter; it lists the
        // moderator and not the other user.
        View goddess = ((PaiFriendPagerAdapter) pager.getAdapter()).getItem(1).getView();
        waitFor(() -> texts(goddess).startsWith("版主  版主|") && !texts(goddess).contains("加拉里亚"));

        // The nearby screen measures distances from this stored location.
        SpUtils.getInstance().putFloat("latitude", 39.9f);
        SpUtils.getInstance().putFloat("longitude", 116.4f);
        // Shortcut 3 makes the main screen start the nearby screen directly.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent().putExtra("shortcuts", 3)).setup().get();
        Intent near = shadowOf(main).getNextStartedActivity();
        assertEquals(PaiNearActivity.class.getName(), near.getComponent().getClassName());
        Activity nearby = Robolectric.buildActivity(PaiNearActivity.class, near).setup().get();
        assertEquals("附近的人|附近动态|", texts(nearby.findViewById(R.id.tabLayout)));
        // A user at the stored location shows 0.0km, and the moderator shows 1061.9km.
        waitFor(() -> texts(nearby.findViewById(R.id.viewPager)).contains("出差吃到的烤鸭  0.0km|")
                && texts(nearby.findViewById(R.id.viewPager)).startsWith("加拉里亚  0.0km|版主  1061.9km|")); // the two tabs load side by side
    }
}
