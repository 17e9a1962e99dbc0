/*
 * Tests the board screen. Each test opens ForumPlateActivity for fid 1, waits until the first
 * pager page has loaded, and then drives taps, popups and dialogs while polling the views with
 * waitFor as the server answers. Helpers read a pager page's list, follow a feed row to
 * WebviewActivity and fetch that page over HTTP, and open the share sheet and tap one of its
 * targets; share is package-visible so other tests can call it. The favourite and publish tests
 * log in first, and the publish tests follow the new thread into the board feed, the latest list
 * and the post screen.
 */
package com.galraria.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.activity.WebviewActivity;
import com.galraria.forum.config.api.ApiUrls;
import com.galraria.forum.entity.webview.ShareEntity;
import com.galraria.forum.fragment.home.HomeChannelsTest;
import com.galraria.forum.wedgit.YcNineImageLayout.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** The board as the app opens it (fid and FNAME extras), against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForumPlateActivityTest extends ServerTestCase {

    private Activity open() throws Exception {
        // The FNAME extra is only what the screen is given; the header later shows the server's
        // name, 城事杂谈.
        final Activity activity = Robolectric.buildActivity(ForumPlateActivity.class,
                new Intent().putExtra("fid", "1").putExtra("FNAME", "城事")).setup().get();
        // Waiting for a seeded title on page 0 lets every caller start with the feed already
        // loaded.
        waitFor(() -> page(activity, 0).contains("小区停水到几点?"));
        return activity;
    }

    /** Texts shown by the board's pager page at this index. */
    private static String page(Activity activity, int index) {
        return texts(list(activity, index));
    }

    private static View list(Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Returns null while the pager has no adapter or the fragment has no view yet, so the
        // waitFor polls can call this before loading has finished.
        View page = pager.getAdapter() == null ? null : ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        return page == null ? null : page.findViewById(R.id.rv_content);
    }

    @Test
    public void loadsHeadAndFeedAndPagesOn() throws Exception {
        Activity activity = open();
        assertEquals("城事杂谈", ((TextView) activity.findViewById(R.id.tv_forum_name)).getText().toString());
        assertTrue(texts(activity.findViewById(R.id.tab_layout)).contains("全部|精华|"));
        // The first rv_content found in the activity is the head's list. A laid-out first child
        // with non-zero height shows that the list was measured, and not only filled.
        RecyclerView head = activity.findViewById(R.id.rv_content);
        assertTrue(head.getAdapter().getItemCount() > 0);
        assertTrue(head.getChildCount() > 0 && head.getChildAt(0).getHeight() > 0);
        // Each poll scrolls page 0 further down so the next page is requested, until a thread that
        // is not on the first page shows up.
        waitFor(() -> {
            list(activity, 0).scrollBy(0, 5000);
            return page(activity, 0).contains("新开的图书馆");
        });
        // Page 1 is the 精华 tab. It must hold the riding-route thread and not the noodle-shop one.
        waitFor(() -> page(activity, 1).contains("周末江边骑行路线"));
        assertFalse(page(activity, 1).contains("老街新开的面馆"));
    }

    @Test
    public void switchesTypeAndSort() throws Exception {
        Activity activity = open();
        // Tapping the board name opens the thread-type popup. Its third entry, 分享, refilters page
        // 0 and becomes the name shown in the header.
        activity.findViewById(R.id.tv_forum_name).performClick();
        View types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("全部|求助|分享|", texts(types));
        ((ViewGroup) types).getChildAt(2).performClick();
        waitFor(() -> !page(activity, 0).contains("小区停水到几点?"));
        assertEquals("分享", ((TextView) activity.findViewById(R.id.tv_forum_name)).getText().toString());
        assertTrue(page(activity, 0).contains("老街新开的面馆"));

        // The filter icon opens the sort popup. Its third entry, 精华, reloads page 0, so the
        // noodle-shop thread drops out and the riding route shows.
        activity.findViewById(R.id.imv_filter).performClick();
        View sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("最新发表|最新回复|精华|", texts(sorts));
        ((ViewGroup) sorts).getChildAt(2).performClick();
        waitFor(() -> !page(activity, 0).contains("老街新开的面馆"));
        assertTrue(page(activity, 0).contains("周末江边骑行路线"));
    }

    @Test
    public void favouriteIsSavedAndReadBack() throws Exception {
        // Favouriting needs a logged-in user. The second open reads the saved state back from the
        // server, so the same tap now removes the favourite.
        login();
        open().findViewById(R.id.imv_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        open().findViewById(R.id.imv_collect).performClick();
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void publishedThreadShowsFirstInTheBoardAndLatestAndOpens() throws Exception {
        login();
        Activity board = open();
        board.findViewById(R.id.iv_publish).performClick();
        // Robolectric does not launch started activities by itself, so each step builds the next
        // screen from the intent the previous one started.
        Activity select = Robolectric.buildActivity(SelectTypeActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();
        ViewGroup types = select.findViewById(R.id.ll_types);
        // Board 1 offers two thread types; index 1 is 分享, as the publish screen's label below
        // confirms.
        waitFor(() -> types.getChildCount() == 2);
        types.getChildAt(1).performClick();
        ForumPublishActivity publish = Robolectric.buildActivity(ForumPublishActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        // The publish screen carries over the board and type picked on the way here.
        assertEquals("城事杂谈分享", publish.tvForum.getText() + "" + publish.tvType.getText());
        publish.etContent.setText("早八点到晚九点");
        // The first tap has content but no title.
        publish.btnPublish.performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        publish.etTitle.setText("新图书馆开放了");
        publish.btnPublish.performClick();
        waitFor(publish::isFinishing);
        // The board screen opened earlier must show the new thread at the top of page 0, so its
        // feed is refreshed after publishing.
        waitFor(() -> page(board, 0).startsWith("新图书馆开放了|"));
        // its row and a seeded row open their pages
        assertTrue(opened(board, "新图书馆开放了").contains("<h1>新图书馆开放了</h1>早八点到晚九点"));
        assertTrue(opened(board, "老街新开的面馆").contains("<h1>老街新开的面馆</h1>牛肉面不错"));

        // Built without extras; tab 2 is the latest list, where the new thread must come first
        // with its board and 1 view.
        Activity all = Robolectric.buildActivity(Forum_AllActivity.class).setup().get();
        ((TabLayout) all.findViewById(R.id.tabLayout)).getTabAt(2).select();
        RecyclerView latest = HomeChannelsTest.channel(all.findViewById(android.R.id.content), 2).findViewById(R.id.rv_content);
        waitFor(() -> texts(latest).startsWith("新图书馆开放了|城事杂谈  1浏览|"));
        // The row opens PostActivity. Its list shows the content and the board name, and its
        // toolbar title is the thread title.
        latest.getChildAt(0).performClick();
        Activity post = Robolectric.buildActivity(PostActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(post.findViewById(R.id.list)).equals("早八点到晚九点|城事杂谈|"));
        assertEquals("新图书馆开放了", ((Toolbar) post.findViewById(R.id.toolbar)).getTitle().toString());
    }

    /** The page that the board feed's row showing title opens in WebviewActivity. */
    private static String opened(Activity board, String title) throws Exception {
        RecyclerView feed = (RecyclerView) list(board, 0);
        // Only children that are currently laid out are searched, so the row must be on screen. If
        // no row matches, nothing is clicked and the intent lookup below reads whatever is left.
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (texts(feed.getChildAt(i)).startsWith(title + "|")) {
                feed.getChildAt(i).performClick();
            }
        }
        Intent web = shadowOf(board).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The url extra is fetched over HTTP from the running server. The body, read as UTF-8,
        // must hold the title as h1 followed by the content.
        HttpURLConnection page = (HttpURLConnection) new URL(web.getStringExtra("url")).openConnection();
        assertEquals(200, page.getResponseCode());
        return new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void publishWithoutBoardPostsToTheBoardPicked() throws Exception {
        login();
        // as shortcut 0, the publish sheet and /qianfan/forumCompose open it: no board given
        ForumPublishActivity publish = Robolectric.buildActivity(ForumPublishActivity.class).setup().get();
        publish.etTitle.setText("周末农家菜");
        publish.etContent.setText("城东新开一家");
        publish.btnPublish.performClick();
        assertEquals("请选择版块", ShadowToast.getTextOfLatestToast());
        // the board list comes with the screen's own request: the picker lists it once it has come
        waitFor(() -> {
            publish.tvForum.performClick();
            return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount() == 7;
        });
        // every board of every group, 二手市场 from its group's second page too
        ListView boards = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < boards.getCount(); i++) {
            names.append(boards.getItemAtPosition(i)).append('|');
        }
        assertEquals("城事杂谈|摄影|美食|亲子|骑行|读书|二手市场|", names.toString());
        // Position 6 is the last board, 二手市场. The thread is then expected at the top of the board
        // with fid 5.
        boards.performItemClick(null, 6, 6);
        publish.btnPublish.performClick();
        waitFor(publish::isFinishing);
        Activity board = Robolectric.buildActivity(ForumPlateActivity.class, new Intent().putExtra("fid", "5")).setup().get();
        waitFor(() -> page(board, 0).startsWith("周末农家菜|"));
    }

    /** Taps a target of the share sheet (its icon), opening the sheet from the board's share button first. */
    static Dialog share(Activity activity, String target) {
        // The sheet's target icons share the icon_share id with the board's share button, so the
        // click is made on the activity view first and then inside the sheet.
        activity.findViewById(R.id.icon_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Idling lets the sheet show and lay out its targets before their texts are searched.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any label containing the text, ignoring case; for example, QQ
        // also finds QQ空间. The exact comparison below keeps only the wanted label, and its parent
        // holds the icon that is clicked.
        sheet.getWindow().getDecorView().findViewsWithText(found, target, View.FIND_VIEWS_WITH_TEXT);
        for (View title : found) {
            if (target.equals(((TextView) title).getText().toString())) {
                ((View) title.getParent()).findViewById(R.id.icon_share).performClick();
            }
        }
        // Idling again lets the target's handler, its toast and the sheet's dismissal run before
        // the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    @Test
    public void shareSheetTargets() throws Exception {
        Activity activity = open();
        Dialog sheet = share(activity, "QQ");
        String shown = texts(sheet.getWindow().getDecorView());
        assertTrue(shown, shown.contains("分享:城事杂谈|微信|朋友圈|QQ|QQ空间|新浪微博|聊天|浏览器|"));
        // the ShareSDK stand-in has no service: said plainly, and the sheet closes
        assertEquals("分享失败:QQ sharing is not available", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());

        // Without login, 朋友圈 first shows a dialog asking the user to log in. Confirming it starts
        // LoginActivity.
        share(activity, "朋友圈");
        CustomDialog login = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        assertEquals("登录后去分享，才能拿到现金红包哦！", login.getContentText().getText().toString());
        login.getConfirmButton().performClick();
        assertEquals("com.galraria.forum.activity.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Registering a handler for an ACTION_VIEW intent on baseUrl + forum/1 gives the browser
        // target an app to open. That target must then start a view intent with the same data.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiUrls.baseUrl + "forum/1"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        share(activity, "浏览器");
        assertEquals(view.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // 聊天 passes a share entity titled with the board's name to ShareGroupActivity.
        share(activity, "聊天");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.galraria.forum.activity.Chat.ShareGroupActivity", chat.getComponent().getClassName());
        assertEquals("城事杂谈", ((ShareEntity) chat.getSerializableExtra("shareEntity")).getTitle());
    }
}
