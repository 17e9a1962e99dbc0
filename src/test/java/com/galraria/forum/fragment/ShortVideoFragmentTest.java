/*
 * Robolectric tests for the short video tab of the main tab activity, run against ForumServer.
 * open() shares the controller, activity and root fields with close(). It first closes any earlier
 * activity, then builds a new one, selects the tiny_video tab and moves the pager to the given
 * page. It returns that page's RecyclerView. The first test checks the 推荐 grid, its paging, the
 * tap that opens a video, and the red point on 关注. The second checks that a guest like asks for a
 * login and that a logged-in like is counted. It also checks that a failed unlike puts the clicked
 * video's count and state back.
 */
package com.galraria.forum.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galraria.forum.MainTabActivity;
import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.config.api.ApiUrls;
import com.galraria.forum.fragment.adapter.ShortVideoAdapter;
import com.galraria.forum.fragment.adapter.ShortVideoPagerAdapter;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.entity.infoflowmodule.ShortVideoEntity;
import com.galraria.server.ForumServer;
import com.samluys.tablib.QFBottomTabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.URI;
import java.time.Duration;

/** The short video tab from the main tab: recommended and followed grids, the red point on 关注, likes. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoFragmentTest extends ServerTestCase {
    private ActivityController<MainTabActivity> controller;
    private MainTabActivity activity;
    private View root;

    /** Off the event bus, so a later login isn't undone by an older main tab. */
    @After
    public void close() {
        // Runs after each test to take the last activity through pause, stop and destroy.
        controller.pause().stop().destroy();
    }

    private RecyclerView open(int page) {
        // Only one main tab stays alive at a time, because the earlier activity is closed before a
        // new one is built.
        if (controller != null) {
            close();
        }
        // The controller is kept in the field so close() can tear this activity down later.
        activity = (controller = Robolectric.buildActivity(MainTabActivity.class).setup()).get();
        QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        tab(activity, "tiny_video").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        root = ((ShortVideoFragment) tabs.getCurrentFragment()).getContentView();
        ViewPager pager = root.findViewById(R.id.viewPager);
        pager.setCurrentItem(page);
        AppUtils.isFastClick(); // taps before this (another test's clock) don't make the next tap "fast"
        // One second of main-looper time lets the selected page start its first load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The page's fragment comes from the pager adapter by index, and its view holds the grid.
        return ((ShortVideoPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recyclerView);
    }

    private static String row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only finds laid-out rows, so the position must be on
        // screen.
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void recommendPagesFollowAndRedPoint() throws Exception {
        login();
        RecyclerView list = open(0);
        assertEquals("推荐|关注|", texts(root.findViewById(R.id.tabLayout)));
        // ten newest first, then the footer; the user follows 版主, who has videos not seen yet
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // The first row's text ends with the duration, title, author and a like count of 0.
        assertTrue(row(list, 0).endsWith("00:20|屋顶看星星|版主|0|"));
        waitFor(() -> root.findViewById(R.id.imv_red_point).getVisibility() == View.VISIBLE);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a video starts an activity whose "url" extra is the base URL plus "video/11".
        assertEquals(ApiUrls.baseUrl + "video/11", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // Scrolling far past the end loads the next page. The count goes from 11 (10 videos plus
        // the footer) to 12, so one more video arrives.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        ViewPager pager = root.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        // Showing the 关注 page hides the red point straight away.
        assertEquals(View.GONE, root.findViewById(R.id.imv_red_point).getVisibility());
        RecyclerView follow = ((ShortVideoPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerView);
        // only 版主's eight videos
        waitFor(() -> follow.getAdapter().getItemCount() == 9);
    }

    @Test
    public void likeCountsAndGoesBackOnFailure() throws Exception {
        RecyclerView list = open(0);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        ShadowActivity shadow = shadowOf(activity);
        // A guest's like does not count. It starts LoginActivity instead.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_like).performClick();
        assertEquals("com.galraria.forum.activity.LoginActivity", shadow.getNextStartedActivity().getComponent().getClassName());
        // The controller is cleared after closing, so the next open() does not close it a second
        // time.
        close();
        controller = null;

        login();
        RecyclerView mine = open(0);
        waitFor(() -> mine.getAdapter().getItemCount() == 11);
        TextView count = mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_like_num);
        View like = mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_like);
        like.performClick();
        // The like view is not clickable while its request is pending, so clickable again means
        // the answer has been handled.
        waitFor(like::isClickable);
        assertEquals("1", count.getText().toString());
        // the server counted it: a reload shows it
        RecyclerView again = open(0);
        waitFor(() -> again.getAdapter().getItemCount() == 11 && row(again, 0).endsWith("|1|"));

        // the session is gone (a new server on the same port): the unlike fails, and both the label and the count go back,
        // on the clicked video though a row came above it meanwhile
        ShortVideoAdapter adapter = (ShortVideoAdapter) again.getAdapter();
        // The clicked entity is kept so its values can be checked after the list shifts.
        ShortVideoEntity clicked = adapter.getVideos().get(0);
        // A new server on the same port drops the earlier session, so the next unlike request
        // fails.
        server.stop();
        server = new ForumServer();
        server.start(URI.create(ApiUrls.baseUrl).getPort());
        TextView label = again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_like_num);
        View heart = again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_like);
        heart.performClick();
        // While the request is in flight, the second video's entity is also put at index 0, which
        // pushes the clicked video to index 1. The checks below show that the rollback went to the
        // clicked entity and not to the entity now at index 0.
        adapter.getVideos().add(0, adapter.getVideos().get(1));
        waitFor(heart::isClickable);
        // The label and the entity are back to their values before the click: count 1 and liked.
        assertEquals("1", label.getText().toString());
        assertEquals(1, clicked.getLike_num());
        assertEquals(1, clicked.getIs_liked());
        assertEquals(0, adapter.getVideos().get(0).getIs_liked());
    }
}
