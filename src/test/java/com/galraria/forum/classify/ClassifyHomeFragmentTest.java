/*
 * Tests the classified tab of the main screen and the screens it leads to: publishing, category
 * lists with an ad, search, calling a poster and notices. Each step builds the next screen from
 * the Intent the previous one started, resolved through the package manager so links handled by
 * manifest filters land on their class. Texts are read after laying a view out in a 480x4000 box,
 * so a RecyclerView has room to lay out more of its rows. Lists are read only after their adapters
 * pass a row count, because the data comes after setup. The server's private `db` is reached by
 * reflection to check what it stored or to remove records before a step.
 */
package com.galraria.forum.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.MainTabActivity;
import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.classify.activity.ClassifyListActivity;
import com.galraria.forum.classify.activity.ClassifySearchActivity;
import com.galraria.forum.classify.dialog.CongratsDialog;
import com.galraria.forum.classify.fragment.ClassifyHomeFragment;
import com.galraria.forum.wedgit.dialog.PhoneCallDialog;
import com.galraria.forum.wedgit.MainTabBar.MainTabBar;
import com.galraria.server.ForumServer;
import com.samluys.tablib.QFBottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The classified tab of the main screen and the screens it leads to, against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyHomeFragmentTest extends ServerTestCase {

    /** Opens the main screen, taps the classified tab and waits for its feed. */
    public static View openTab() throws InterruptedException {
        // The activity is local, and callers get back to it through the content view's context.
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tab(activity, "category_message").performClick();
        // Runs the fragment switch posted by the tab click before the current fragment is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View content = ((ClassifyHomeFragment) ((QFBottomTabLayout) activity.findViewById(R.id.bottomTabLayout)).getCurrentFragment()).getContentView();
        RecyclerView list = content.findViewById(R.id.rv_content);
        // Waits for at least two adapter items.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        shown(content);
        return content;
    }

    /** Lays the view out on a tall screen and reads its texts. */
    public static String shown(View root) {
        // EXACTLY specs force a 480x4000 size whatever the views ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return texts(root);
    }

    /** Taps the row showing text: the nearest clickable view holding it. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        // The matched TextView may not take clicks itself; its first clickable ancestor gets the
        // click.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View view, String text) {
        // Depth-first: the view itself, then its children in index order; the first whole-text
        // match wins, so the earliest of several equal texts is used.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screen that from started last (a link resolved by the manifest's filters), created as Android would. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Flags 0; the activity is picked by its manifest filters, so an Intent that names no
        // class still maps to one.
        String name = from.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // asSubclass makes a resolved name that is not an Activity fail here.
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /** Waits until the screen's list holds more than n rows, then reads it. */
    public static String list(Activity screen, int id, int n) throws InterruptedException {
        RecyclerView list = screen.findViewById(id);
        // The adapter may still be null right after setup, so both it and the count are checked.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > n);
        // Reads the whole decor view, so toolbar and header texts come along with the rows.
        return shown(screen.getWindow().getDecorView());
    }

    /** The stand-in's data, to see what it kept. */
    public static JSONObject data(ForumServer server) {
        try {
            // getDeclaredField reaches the private field and setAccessible lifts the access check;
            // the returned object is the server's own, so edits through it change the server's
            // data, as the publish test does.
            Field db = ForumServer.class.getDeclaredField("db");
            db.setAccessible(true);
            return (JSONObject) db.get(server);
        } catch (ReflectiveOperationException e) {
            // Reflection's checked exceptions are wrapped so callers need not declare them.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void feedAndPublishNeedsLogin() throws Exception {
        View tab = openTab();
        // title from the server, search bar, category icons, statistics, then the shown posts, the pinned one first
        assertTrue(texts(tab).matches("(?s).*同城分类信息.*搜索分类信息.*二手闲置.*顺风车.*招聘求职.*浏览 335 发布 5 分享 12"
                + ".*九成新手机转让.*置顶.*实木书桌低价出.*周五去省城.*招聘手机维修学徒.*二手平板电脑.*"));

        ((MainTabBar) tab.findViewById(R.id.mainTabBar)).getRightView().findEntranceView("publishclassify").performClick();
        // The tab bar's publish entrance started the category screen, which, logged out, finishes
        // at once and starts LoginActivity.
        Activity select = next((Activity) tab.getContext());
        assertTrue(select.isFinishing());
        assertEquals("com.galraria.forum.activity.LoginActivity", shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publishPicksSubCategory() throws Exception {
        login();
        View tab = openTab();
        ((MainTabBar) tab.findViewById(R.id.mainTabBar)).getRightView().findEntranceView("publishclassify").performClick();
        Activity select = next((Activity) tab.getContext());
        // Only more than two rows count as loaded: header plus the three categories.
        assertTrue(list(select, R.id.rv_select_content, 2).contains("选择发布分类|下一步|二手闲置|顺风车|招聘求职|"));
        tap(select.getWindow().getDecorView(), "二手闲置");
        Activity child = next(select);
        assertTrue(list(child, R.id.rv_select_content, 1).matches("(?s)取消\\|二手闲置\\|下一步\\|手机数码\\|家具家电\\|.*"));
        tap(child.getWindow().getDecorView(), "手机数码");
        // The form screen is taken only once the latest dialog is no longer showing.
        waitFor(() -> !((Dialog) ShadowDialog.getLatestDialog()).isShowing());
        Activity form = next(child);
        ViewGroup fields = form.findViewById(R.id.ll_fields);
        // The second value is a single space; the brand toast that follows shows a blank-only
        // value is refused like an empty one.
        String[] values = {"全新蓝牙耳机", " ", "99", "13800000009"};
        StringBuilder hints = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            ((EditText) fields.getChildAt(i)).setText(values[i]);
            hints.append(((EditText) fields.getChildAt(i)).getHint()).append('|');
        }
        // Hints come in field order, matching the four values.
        assertEquals("标题|品牌|价格|联系电话|", hints.toString());
        form.findViewById(R.id.tv_publish).performClick();
        assertEquals("请填写品牌", ShadowToast.getTextOfLatestToast());

        // the user's first post: nothing of theirs is kept before it
        data(server).getJSONObject("classify").getJSONArray("infos").removeIf(i -> ((JSONObject) i).getIntValue("uid") == 1);
        ((EditText) fields.getChildAt(1)).setText("声宝");
        // With the brand filled, publish goes through and the form finishes.
        form.findViewById(R.id.tv_publish).performClick();
        waitFor(() -> form.isFinishing());
        Activity mine = next(form);
        assertEquals("首次发布赠送3次刷新", ((CongratsDialog) ShadowDialog.getLatestDialog()).getContentText().getText().toString());
        // The new post counts as one under review and none shown, and its title appears in the
        // list.
        assertTrue(list(mine, R.id.rv_content, 1).matches("(?s).*审核中\\(1\\)\\|显示中\\(0\\)\\|.*全新蓝牙耳机.*"));
    }

    @Test
    public void categoryListWithAd() throws Exception {
        View tab = openTab();
        tap(tab, "二手闲置");
        Activity list = next((Activity) tab.getContext());
        assertTrue(list(list, R.id.rv_content, 1).matches("(?s).*九成新手机转让.*实木书桌低价出.*二手平板电脑.*"));
        assertEquals("二手闲置", ((android.support.v7.widget.Toolbar) list.findViewById(R.id.toolbar)).getTitle().toString()); // the link carries only the id
        list.findViewById(R.id.sdv_ad).performClick();
        assertEquals(com.galraria.forum.config.api.ApiUrls.baseUrl + "ad/31", shadowOf(list).getNextStartedActivity().getStringExtra("url"));
        // The ad click is recorded on the server too; its count for 31 reaches 1.
        waitFor(() -> data(server).getJSONObject("ad_clicks").getIntValue("31") == 1);
        RecyclerView rows = list.findViewById(R.id.rv_content);
        int count = rows.getAdapter().getItemCount();
        list.findViewById(R.id.image_close_ad).performClick();
        // Closing the ad takes out exactly one adapter row.
        assertEquals(count - 1, rows.getAdapter().getItemCount());
    }

    @Test
    public void searchByCategory() throws Exception {
        View tab = openTab();
        tab.findViewById(R.id.fl_search).performClick();
        Activity search = next((Activity) tab.getContext());
        EditText box = search.findViewById(R.id.et_search);
        // The search action on an empty box only shows a toast and starts nothing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容……", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        box.setText("手机");
        // Typing alone fills the suggestion list, before the search button is pressed.
        assertTrue(list(search, R.id.recyclerView_search, 1).contains("九成新手机转让|招聘手机维修学徒|"));
        search.findViewById(R.id.search).performClick();
        Activity hits = next(search);
        // the total, then each top category's hits; the first category row is the first category, not the header
        assertTrue(list(hits, R.id.rv_content, 2).contains("共找到2条信息|二手闲置|1|招聘求职|1|"));
        ((RecyclerView) hits.findViewById(R.id.rv_content)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity children = next(hits);
        assertTrue(list(children, R.id.rv_content, 0).contains("手机数码|1|"));
        tap(children.getWindow().getDecorView(), "手机数码");
        Activity result = next(children);
        assertTrue(list(result, R.id.rv_content, 1).matches("(?s)手机数码\\(1\\)\\|.*九成新手机转让.*"));

        // A fresh search screen lists the earlier query first, so history outlives the screen that
        // made it.
        Activity again = Robolectric.buildActivity(ClassifySearchActivity.class).setup().get();
        assertTrue(shown(again.findViewById(R.id.recyclerView_history)).startsWith("手机|"));
    }

    @Test
    public void callCarpoolPoster() throws Exception {
        // Built directly with `category_id` 2 while logged out; the phone button must lead to
        // LoginActivity.
        Activity signedOut = Robolectric.buildActivity(ClassifyListActivity.class, new Intent().putExtra("category_id", 2)).setup().get();
        list(signedOut, R.id.rv_content, 1);
        signedOut.findViewById(R.id.iv_phone).performClick();
        assertEquals("com.galraria.forum.activity.LoginActivity", shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        login();
        View tab = openTab();
        tap(tab, "顺风车");
        Activity list = next((Activity) tab.getContext());
        assertTrue(list(list, R.id.rv_content, 1).contains("城东—省城|"));
        list.findViewById(R.id.iv_phone).performClick();
        PhoneCallDialog dialog = (PhoneCallDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the poster's number, and confirming starts ACTION_DIAL with a tel: URI,
        // both checked as one string.
        assertEquals("13900000003", dialog.getContentText().getText().toString());
        dialog.getConfirmButton().performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13900000003", dial.getAction() + " " + dial.getData());
    }

    @Test
    public void noticesFromMessageTab() throws Exception {
        login();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tab(main, "message").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View chat = ((com.galraria.forum.base.BaseFragment2) ((QFBottomTabLayout) main.findViewById(R.id.bottomTabLayout)).getCurrentFragment()).getContentView();
        ((MainTabBar) chat.findViewById(R.id.mainTabBar)).getRightView().findEntranceView("classifynotice").performClick();
        // The entrance lives in a fragment of the main screen, so the main screen records the
        // start.
        Activity notices = next(main);
        // Each notice row reads sender, text and time, newest first.
        assertTrue(list(notices, R.id.rv_content, 1).contains("版主|你的信息已通过审核|11-14 22:46|版主|收藏了你的信息:九成新手机转让|11-14 22:30|"));
    }
}
