/*
 * Robolectric tests for the channels of the home tab, run against ForumServer. home() finds the
 * current bottom-tab fragment's view, channel() finds a pager page's view, and tap() scrolls a row
 * into place before clicking it. The first test goes through the all-boards channel: the 更多版块 row,
 * parent and child boards, opening a board, and a star that needs a login. It also checks that a
 * star changed on the board screen shows in two lists. The second test opens the special topic
 * channel and switches its tags.
 */
package com.galraria.forum.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galraria.forum.MainTabActivity;
import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.activity.Forum.ForumPlateActivity;
import com.galraria.forum.activity.Forum.ForumPublishActivity;
import com.galraria.forum.activity.Forum.Forum_AllActivity;
import com.galraria.forum.fragment.HomeFragment;
import com.galraria.forum.util.UserManager;
import com.samluys.tablib.QFBottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab's channels from the start (bottom tab 首页), against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeChannelsTest extends ServerTestCase {

    /** The home tab's view (the left drawer holds pagers too). */
    static View home(Activity activity) {
        // The cast to HomeFragment holds only while the 首页 tab is current, which it is right after
        // the main tab starts.
        return ((HomeFragment) ((QFBottomTabLayout) activity.findViewById(R.id.bottomTabLayout)).getCurrentFragment()).getContentView();
    }

    /** The view of the channel (page) at this index of the pager under host. */
    public static View channel(View host, int index) {
        ViewPager pager = host.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Scrolls the row into place and taps the view with this id in it (the row itself for 0). */
    static void tap(RecyclerView list, int position, int id) {
        // The row must be laid out before findViewHolderForAdapterPosition can find it, so the
        // scroll is drained first. An id of 0 means the row itself is tapped.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allBoardsPagesSubBoardsOpensThemSavesTheStarAndPublishes() throws Exception {
        Activity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        RecyclerView parents = channel(home(activity), 0).findViewById(R.id.parent_fourm_recyclerview);
        RecyclerView children = channel(home(activity), 0).findViewById(R.id.child_forum_recyclerview);
        // Four boards and the 更多版块 row are shown at first. Tapping position 4 (更多版块) adds 二手市场 and
        // moves that row to 5, and tapping it there shows the rest and removes the row.
        waitFor(() -> texts(children).equals("城事杂谈|0人收藏|☆|摄影|1人收藏|☆|美食|0人收藏|☆|亲子|0人收藏|☆|更多版块|"));
        tap(children, 4, 0);
        waitFor(() -> texts(children).equals("城事杂谈|0人收藏|☆|摄影|1人收藏|☆|美食|0人收藏|☆|亲子|0人收藏|☆|二手市场|0人收藏|☆|更多版块|"));
        tap(children, 5, 0);
        waitFor(() -> !texts(children).contains("更多版块"));
        // The second parent row switches the children to its boards, 骑行 and 读书.
        tap(parents, 1, 0);
        assertEquals("骑行|0人收藏|☆|读书|0人收藏|☆|", texts(children));
        tap(children, 1, 0); // 读书 has no threads yet: it opens with its head and an empty feed
        // The board screen is built from the intent that the tap started.
        Activity empty = Robolectric.buildActivity(ForumPlateActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(empty.findViewById(R.id.tab_layout)).equals("全部|"));
        // A board with no threads shows only its head labels and one 全部 tab.
        assertEquals("返回|读书|分享|全部|||", texts(empty.getWindow().getDecorView()));
        tap(parents, 0, 0);
        tap(children, 0, 0);
        Intent board = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForumPlateActivity.class.getName(), board.getComponent().getClassName());
        // The first child board of the first parent opens with FID "1".
        assertEquals("1", board.getStringExtra(ForumPlateActivity.FID));
        tap(children, 0, R.id.tv_favor);
        // A guest's star does not toggle. It starts LoginActivity.
        assertEquals("com.galraria.forum.activity.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        UserManager.getInstance().reset(); // as LoginFragment does on a login
        login();
        tap(children, 0, R.id.tv_favor);
        // After the login, the star fills and the count goes from 0 to 1.
        waitFor(() -> texts(children).startsWith("城事杂谈|1人收藏|★|"));
        // A separate all-boards screen loads the same state: 城事杂谈 now starred, and 摄影 also starred
        // with its count of 1.
        Activity all = Robolectric.buildActivity(Forum_AllActivity.class).setup().get();
        RecyclerView read = channel(all.findViewById(android.R.id.content), 0).findViewById(R.id.child_forum_recyclerview);
        waitFor(() -> texts(read).startsWith("城事杂谈|1人收藏|★|摄影|1人收藏|★|"));
        // ☆ on the board screen opened from the list: the lists' row at that index follows, star and count
        Activity plate = Robolectric.buildActivity(ForumPlateActivity.class, board).setup().get();
        // The collect icon gets its click listener only after the board has loaded, so the tap
        // waits for it.
        waitFor(() -> plate.findViewById(R.id.imv_collect).hasOnClickListeners());
        plate.findViewById(R.id.imv_collect).performClick();
        waitFor(() -> texts(read).startsWith("城事杂谈|0人收藏|☆|"));
        // Unstarring on the board screen resets star and count in both the all-boards list and the
        // home tab's list.
        assertTrue(texts(children).startsWith("城事杂谈|0人收藏|☆|"));

        View publish = channel(home(activity), 0).findViewById(R.id.iv_publish);
        // The publish button is visible to the logged-in user, and it starts ForumPublishActivity.
        assertEquals(View.VISIBLE, publish.getVisibility());
        publish.performClick();
        assertEquals(ForumPublishActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void specialTopicChannelShowsTheConfiguredTopicAndItsTags() throws Exception {
        Activity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((TabLayout) home(activity).findViewById(R.id.tabLayout)).getTabAt(1).select();
        View topic = channel(home(activity), 1);
        // the banner turns on its own: wait for its first page
        waitFor(() -> texts(topic).contains("植物园樱花开了") && "1/2".equals(((TextView) topic.findViewById(R.id.tv_ad_title)).getText().toString()));
        // The topic's description, in the expandable text view, ends with its configured line.
        assertTrue(((TextView) topic.findViewById(R.id.expandable_text)).getText().toString().endsWith("城里城外的踏青去处"));
        TabLayout tags = topic.findViewById(R.id.tabLayout);
        assertEquals("公园|郊野|", texts(tags));
        // The second tag's thread is not shown until that tag is selected, and selecting it loads
        // it.
        assertFalse(texts(topic).contains("北山徒步一日游"));
        tags.getTabAt(1).select();
        waitFor(() -> texts(topic).contains("北山徒步一日游"));
    }
}
