/*
 * Robolectric tests for the 本地圈 tab of the main tab activity, run against the ForumServer that
 * ServerTestCase starts. addPais writes extra rows straight into the server's private data through
 * reflection, so a test can choose how many pais exist before the feed loads. open() selects the
 * tab and feed() finds the fragment's RecyclerView. contents() reads the pai cards in adapter
 * order, and each check that follows an asynchronous load waits inside waitFor. The first test
 * covers paging, the guest 好友动态 tab and a double tap that refreshes. The second logs in and uses a
 * card's 更多 dialog, then reloads to see what the server kept.
 */
package com.galraria.forum.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.MainTabActivity;
import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.activity.Pai.infoflow.InfoFlowPaiAdapter;
import com.galraria.forum.activity.infoflow.LoginPromptAdapter;
import com.galraria.forum.activity.infoflow.PaiDelegate;
import com.galraria.server.ForumServer;
import com.miterix.utilslibrary.SpUtils;
import com.samluys.tablib.QFBottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The 本地圈 tab (quanzi): head modules, the 最新动态 / 好友动态 feeds, and a post's options. */
@RunWith(RobolectricTestRunner.class)
public class PaiCustomFragmentTest extends ServerTestCase {

    /** Adds n pais by uid to the server's rows (ids after firstId), newer than the seed's, contents "pai 1".."pai n" (n newest). */
    private JSONArray addPais(int n, int uid, int firstId) throws Exception {
        // ForumServer keeps its data in a private field, so reflection is used to reach it. New
        // rows are appended to the JSONArray held under "pais".
        Field db = ForumServer.class.getDeclaredField("db");
        db.setAccessible(true);
        JSONArray pais = ((JSONObject) db.get(server)).getJSONArray("pais");
        for (int i = 1; i <= n; i++) {
            // Each row's time is the current second plus i, so with n = 11 the row "pai 11" is
            // newest and comes first in a newest-first feed. Ids run from firstId + 1 to firstId +
            // n, so firstId 100 gives 101..111.
            pais.add(new JSONObject().fluentPut("id", firstId + i).fluentPut("uid", uid).fluentPut("tag_id", 1).fluentPut("time", System.currentTimeMillis() / 1000 + i)
                    .fluentPut("lat", 31.2).fluentPut("lng", 121.4).fluentPut("content", "pai " + i).fluentPut("zan", new JSONArray()).fluentPut("replies", new JSONArray()));
        }
        return pais;
    }

    /** Opens the main tab on the 本地圈 tab. */
    private static MainTabActivity open() {
        // setup() drives the activity through its create, start and resume steps, so the bottom
        // tab layout exists before the tab is clicked.
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tab(activity, "quanzi").performClick();
        // Draining the main looper lets the tab switch finish, so getCurrentFragment() in feed()
        // returns the quanzi fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView feed(MainTabActivity activity) {
        QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        // The cast holds only while the 本地圈 tab is the current one, which open() ensures.
        return ((PaiCustomFragment) tabs.getCurrentFragment()).getContentView().findViewById(R.id.recyclerView);
    }

    private static List<String> contents(InfoFlowPaiAdapter adapter) {
        List<String> list = new ArrayList<>();
        // Only PaiDelegate cards are counted, so head modules, the feed tabs and a login prompt
        // never add to sizes such as 10 or 14.
        for (PaiDelegate card : adapter.findCards(PaiDelegate.class)) {
            list.add(card.getPaiEntity().getContent());
        }
        return list;
    }

    private static void scrollToEnd(RecyclerView list) {
        // The target is the last adapter position. Idling two seconds of main-looper time lets the
        // smooth scroll run and reach the end of the list.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void feedTabsPageSwitchAndRefresh() throws Exception {
        // There are 11 added pais plus the three seeded posts. The first page holds 10 pais, from
        // "pai 11" down to "pai 2". Page 2 brings the other 4, for 14 in all, and the oldest
        // seeded post comes last.
        addPais(11, 1, 100);
        MainTabActivity activity = open();
        RecyclerView list = feed(activity);
        InfoFlowPaiAdapter adapter = (InfoFlowPaiAdapter) list.getAdapter();
        waitFor(() -> contents(adapter).size() == 10);
        assertEquals("pai 11", contents(adapter).get(0));
        // texts() joins view texts with "|", so these checks match the 热门动态 head and both feed
        // tabs by their labels.
        assertTrue(texts(list).contains("热门动态|") && texts(list).contains("最新动态|好友动态|"));
        TabLayout tabs = list.findViewById(R.id.tabLayout);

        waitFor(() -> { // scrolls again until the end has asked for page 2 (page 1 may still be settling)
            if (adapter.getPage() < 2) {
                scrollToEnd(list);
            }
            return contents(adapter).size() == 14;
        });
        // Position 13 is the fourteenth pai, the last seeded post, loaded only by page 2.
        assertEquals("出差吃到的烤鸭", contents(adapter).get(13));
        assertEquals(2, adapter.getPage());

        // a guest's 好友动态 is the login prompt; 最新动态 comes back with its pages
        tabs.getTabAt(1).select();
        assertEquals(1, adapter.findCards(LoginPromptAdapter.class).size());
        assertEquals(0, contents(adapter).size());
        tabs.getTabAt(0).select();
        assertEquals(14, contents(adapter).size());

        // double tap on the top bar: to the top, then page 1 again
        addPais(12, 2, 200);
        View title = ((View) list.getParent().getParent()).findViewById(R.id.tv_center_logo);
        long t = SystemClock.uptimeMillis();
        // The events come at t, t + 20, t + 120 and t + 140, which makes two taps 100 ms apart
        // that the title bar reads as a double tap.
        for (long at : new long[]{t, t + 20, t + 120, t + 140}) {
            // All four events share the down time t. The events at t and t + 120 are ACTION_DOWN
            // and the other two are ACTION_UP.
            title.dispatchTouchEvent(MotionEvent.obtain(t, at, at == t || at == t + 120 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 5, 5, 0));
        }
        // The refresh indicator is on as soon as the double tap is handled, before the server
        // answers.
        assertTrue(((SwipeRefreshLayout) list.getParent()).isRefreshing());
        waitFor(() -> contents(adapter).size() == 10 && contents(adapter).get(0).equals("pai 12"));
        // The refresh restarts paging, so only the first 10 of the now larger feed are shown.
        assertEquals(1, adapter.getPage());
    }

    /** Taps 更多 on the card showing content and picks option which (0 不看TA的动态, 1 删除). */
    private static void option(RecyclerView list, String content, int which) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (card.findViewById(R.id.tv_more) != null && texts(card).contains("|" + content + "|")) {
                card.findViewById(R.id.tv_more).performClick();
            }
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
    }

    /**
     * The 1200dp-tall screen keeps all three seeded cards laid out at once, which option() needs.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void optionsHideAUserAndDeleteMyPost() throws Exception {
        login();
        SpUtils.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
        MainTabActivity activity = open();
        RecyclerView list = feed(activity);
        InfoFlowPaiAdapter adapter = (InfoFlowPaiAdapter) list.getAdapter();
        waitFor(() -> contents(adapter).size() == 3);
        // With no pais added, the logged-in feed holds only the three seeded posts, newest first.
        assertEquals("[江边的晚霞, 巷口的生煎, 出差吃到的烤鸭]", contents(adapter).toString());

        // Option 1 (删除) on another user's post is refused with a toast, and the list stays at
        // three.
        option(list, "巷口的生煎", 1);
        waitFor(() -> "只能删除自己的动态".equals(ShadowToast.getTextOfLatestToast()));
        // Option 0 (不看TA的动态) on that post removes the user's card, so three becomes two.
        option(list, "巷口的生煎", 0);
        waitFor(() -> contents(adapter).size() == 2);
        // Deleting the logged-in user's own post takes the list from two to one.
        option(list, "江边的晚霞", 1);
        waitFor(() -> contents(adapter).size() == 1);
        assertEquals("[出差吃到的烤鸭]", contents(adapter).toString());
        // Two non-head cards remain, so one card that is not a pai card stays beside the single
        // pai.
        assertEquals(2, adapter.getCards().size() - adapter.getHeadCount());

        // the server keeps both: a fresh load shows the same
        adapter.resetState();
        adapter.setLoadState(1107);
        ((PaiCustomFragment) ((QFBottomTabLayout) activity.findViewById(R.id.bottomTabLayout)).getCurrentFragment()).loadData();
        // Still one pai after the reload, so both the hidden user and the deletion were applied by
        // the server.
        waitFor(() -> contents(adapter).size() == 1);
        assertEquals("[出差吃到的烤鸭]", contents(adapter).toString());
    }
}
