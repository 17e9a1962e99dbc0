/*
 * Robolectric tests that seed the running forum server's data through reflection, open a list
 * screen with the isGoToMain extra, and then poll with waitFor until the server's pages reach each
 * list's adapter. They check tab labels, ordering by view count, paging on scroll, and that
 * selecting the current tab again returns the list to its top with only the first page. They also
 * check that pressing back on such a screen starts MainTabActivity.
 */
package com.galraria.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.MainTabActivity;
import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.activity.HomeActivityActivity;
import com.galraria.forum.fragment.home.HomeChannelsTest;
import com.galraria.server.ForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/** The scene links' list screens (/qianfan/allforum, /qianfan/activity), opened as the link opens them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BoardListsTest extends ServerTestCase {

    /**
     * Reads ForumServer's private db field by reflection and returns that object. The tests change
     * it before opening a screen so that the seeded values show up in the server's replies.
     */
    private JSONObject db() throws Exception {
        Field db = ForumServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return (JSONObject) db.get(server);
    }

    /**
     * setup() takes the activity through creation, start and resume, so the screen is shown and
     * its first requests are sent. isGoToMain is what the first test relies on when back is
     * pressed and MainTabActivity is expected next.
     */
    private static Activity open(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("isGoToMain", true)).setup().get();
    }

    @Test
    public void hotAndLatestPageOnAndTappingTheTabAgainGoesUpAndReloads() throws Exception {
        JSONArray forums = db().getJSONArray("forums");
        // Gives the third thread of the first forum 9 views and the first thread of the second
        // forum 5 views, so these two head the 24-hour hot list in that order, as the assertion
        // below checks.
        forums.getJSONObject(0).getJSONArray("threads").getJSONObject(2).put("views", 9);
        forums.getJSONObject(1).getJSONArray("threads").getJSONObject(0).put("views", 5);
        Activity screen = open(Forum_AllActivity.class);
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals("全部版块|24小时热门|最新发表|", texts(tabs));
        tabs.getTabAt(1).select();
        RecyclerView hot = HomeChannelsTest.channel(screen.findViewById(android.R.id.content), 1).findViewById(R.id.rv_content);
        // The first page brings the count to 11; scrolling to the last row (index 10) requests the
        // next page, which brings the count to 14.
        waitFor(() -> hot.getAdapter().getItemCount() == 11);
        assertTrue(texts(hot).startsWith("老街新开的面馆|城事杂谈  9浏览|晨雾里的老桥|摄影  5浏览|"));
        hot.smoothScrollToPosition(10);
        waitFor(() -> hot.getAdapter().getItemCount() == 14);
        // Selecting the already selected tab again must scroll to the top and reload. The
        // one-second idle lets delayed work run, after which only the first page's 11 rows remain
        // and row 0 is the first visible.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> hot.getAdapter().getItemCount() == 11);
        assertEquals(0, ((LinearLayoutManager) hot.getLayoutManager()).findFirstVisibleItemPosition());
        RecyclerView latest = HomeChannelsTest.channel(screen.findViewById(android.R.id.content), 2).findViewById(R.id.rv_content);
        // The latest tab opens on the same 5-view thread, shown with its board and views in the
        // same form as the hot tab.
        assertTrue(texts(latest).startsWith("晨雾里的老桥|摄影  5浏览|小区停水到几点?|"));
        screen.onBackPressed();
        assertEquals(MainTabActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eventsPageOnKeepingTheFirstPage() throws Exception {
        JSONArray activities = db().getJSONArray("activities");
        // Adds ten events, ids 3 to 12, after the two seeded ones, so the list needs more than one
        // page.
        for (int i = 3; i <= 12; i++) {
            activities.add(new JSONObject().fluentPut("id", i).fluentPut("title", "活动" + i).fluentPut("when", i + "日"));
        }
        Activity screen = open(HomeActivityActivity.class);
        assertEquals("活动", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.smoothScrollToPosition(10);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        // Back at the top, the first page must still be in place: the two seeded events, then
        // event 3, each shown as title then time.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list).startsWith("江边骑行|周六 9:00|读书会|周日 14:00|活动3|3日|"));
    }
}
