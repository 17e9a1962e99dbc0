/*
 * Drives MainTabActivity under Robolectric, with the forum server that ServerTestCase runs
 * answering its requests. The tests cover bottom tabs and the privacy prompt, the avatar opening
 * the side drawer, back-key handling across home channels, the share sheet, and thread search.
 * Every test builds the activity through open(), which keeps the controller so stop() can tear it
 * down afterwards. The expected strings list visible texts, each followed by "|". Robolectric only
 * records started activities, so a test reads those intents from shadows or builds the next screen
 * from them.
 */
package com.galraria.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.galraria.forum.activity.Forum.ForumSearchActivity;
import com.galraria.forum.activity.Forum.PostActivity;
import com.galraria.forum.fragment.HomeFragment;
import com.galraria.forum.fragment.my.MyCenterFragment;
import com.galraria.forum.util.DateUtils;
import com.galraria.forum.wedgit.DragLayout;
import com.galraria.forum.wedgit.MainTabBar.MainTabBar;
import com.galraria.forum.wedgit.dialog.ShareDialog;
import com.galraria.forum.wedgit.YcNineImageLayout.CustomDialog;
import com.miterix.utilslibrary.SpUtils;
import com.samluys.tablib.QFBottomTabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main tab as the program runs it, against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest extends ServerTestCase {
    private ActivityController<MainTabActivity> controller;

    @After
    public void stop() {
        // Takes the activity through pause, stop and destroy, so each test starts with no live
        // MainTabActivity left from the previous one.
        controller.pause().stop().destroy();
    }

    /** Opens the main tab on its first tab, 首页. */
    private MainTabActivity open() {
        // setup() runs create, start, post-create, resume and visible, so the activity is fully
        // shown when returned. The controller is kept for stop().
        return (controller = Robolectric.buildActivity(MainTabActivity.class).setup()).get();
    }

    @Test
    public void configTabsAndPrivacyConsent() throws Exception {
        // With consent stored as false, this start is the one that leads to the privacy dialog
        // checked below.
        SpUtils.getInstance().putBoolean("checkIsAgreePrivacyPolicy", false);
        MainTabActivity activity = open();
        QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        assertTrue(tabs.getCurrentFragment() instanceof HomeFragment);
        tab(activity, "my").performClick();
        // Idling the main looper lets the fragment transaction finish, so the "my" fragment is
        // attached and visible when checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getCurrentFragment() instanceof MyCenterFragment && tabs.getCurrentFragment().isVisible());
        tab(activity, "message").performClick();
        // Tapping the message tab without a login records a start of LoginActivity, read here as
        // the next started intent.
        assertEquals("com.galraria.forum.activity.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The dialog appears after the start-up work, so the test waits for it rather than reading
        // it at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        CustomDialog privacy = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertTrue(privacy.getContentText().getText().toString().startsWith("欢迎使用本论坛"));
        // Declining the privacy text finishes the activity.
        privacy.getCancelButton().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void avatarOpensDrawerWithMyCenter() {
        MainTabActivity activity = open();
        QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        ((HomeFragment) tabs.getCurrentFragment()).getContentView().findViewById(R.id.sdv_avatar).performClick();
        // The drawer opens over time. Advancing one second lets it settle; after that the main
        // panel is shifted right and the left container holds MyCenterFragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(DragLayout.Status.Open, activity.dragLayout.getStatus());
        assertTrue(activity.findViewById(R.id.rl_main).getTranslationX() > 0);
        Fragment left = activity.getSupportFragmentManager().findFragmentById(R.id.ll_left_tab);
        assertTrue(left instanceof MyCenterFragment && left.isAdded());
    }

    @Test
    public void homeChannelsBackReturnsToTheFirstThenTwiceLeaves() throws Exception {
        SpUtils.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
        // Today's date under this key keeps the once-a-day update dialog from showing, so it
        // cannot take the back presses below.
        SpUtils.getInstance().putString("key_time_download_show", DateUtils.formatNow("yyyy-MM-dd"));
        MainTabActivity activity = open();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        View home = ((HomeFragment) ((QFBottomTabLayout) activity.findViewById(R.id.bottomTabLayout)).getCurrentFragment()).getContentView();
        TabLayout channels = home.findViewById(R.id.tabLayout);
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertEquals("全部版块|专题|活动|", texts(channels));
        waitFor(() -> texts(pager).contains("摄影|1人收藏|☆|"));
        // Index 2 is the third channel, 活动. Its page lists two events and then the end marker.
        channels.getTabAt(2).select();
        waitFor(() -> texts(pager).contains("江边骑行|周六 9:00|读书会|周日 14:00|已经到底了|"));
        // Clears earlier toasts, so the null check below sees only what the first back press
        // produced.
        ShadowToast.reset();
        activity.dispatchKeyEvent(back);
        shadowOf(Looper.getMainLooper()).idle();
        // First back press: with a later channel selected, the pager returns to item 0 and no
        // toast appears.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        activity.dispatchKeyEvent(back);
        // The second press only warns with back_again. The third, right after it, finishes the
        // activity.
        assertEquals(activity.getString(R.string.back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeBarSharesThePage() {
        MainTabActivity activity = open();
        HomeFragment home = (HomeFragment) ((QFBottomTabLayout) activity.findViewById(R.id.bottomTabLayout)).getCurrentFragment();
        ((MainTabBar) home.getContentView().findViewById(R.id.mainTabBar)).getRightView().getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share targets end with the six platforms, listed after any other texts in the
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        // the page has no in-app link, so no chat target
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).endsWith("|微信|朋友圈|QQ|QQ空间|新浪微博|浏览器|"));
    }

    @Test
    public void homeBarSearchesThreadTitlesAndContents() throws Exception {
        MainTabActivity activity = open();
        ((HomeFragment) ((QFBottomTabLayout) activity.findViewById(R.id.bottomTabLayout)).getCurrentFragment()).getContentView().findViewById(R.id.tv_search).performClick();
        // The tap only records an intent. Building ForumSearchActivity from that intent runs the
        // real search screen.
        ForumSearchActivity search = Robolectric.buildActivity(ForumSearchActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        // Searching with an empty box only shows the prompt toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容……", ShadowToast.getTextOfLatestToast());
        box.setText("无此帖");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "没有找到相关帖子".equals(ShadowToast.getTextOfLatestToast()));

        box.setText("江边"); // its answer is queued before the next search starts, and is not shown
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits up to 1000 × 10 ms, that is ten seconds, until the main looper has something
        // queued. That means the 江边 reply is pending when the next search starts.
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        box.setText("路"); // one title, one content
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.rv_content);
        // Three items: the two matching threads plus the footer row.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Laying out at 480 × 2000 creates the child views, so the texts and getChildAt(0) can see
        // them.
        list.layout(0, 0, 480, 2000);
        assertEquals("周末江边骑行路线|城事杂谈  0浏览|哪里可以办居住证?|城事杂谈  0浏览|已经到底了|", texts(list));
        list.getChildAt(0).performClick();
        Intent post = shadowOf(search).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        // The first row, 周末江边骑行路线, opens PostActivity with its thread id as a String extra.
        assertEquals("12", post.getStringExtra("tid"));
    }
}
