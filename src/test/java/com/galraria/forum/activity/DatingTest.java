/*
 * Exercises the dating, wallet and red-packet screens against the local server, with each test
 * logged in first. Screens are reached the way a user reaches them: openFromCenter taps an entry
 * of the user centre, openScene hands a MobLink scene to the splash, and open builds whatever
 * activity an intent resolves to. tap, find, shown and page then drive and read those screens; tap
 * advances the looper a second first, so the app's fast-tap guard, primed by clock(), does not
 * drop a tap. Text checks use shown, which skips anything not VISIBLE.
 */
package com.galraria.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.activity.My.EditPersonInfoActivity;
import com.galraria.forum.activity.My.PayForMakeFriendsActivity;
import com.galraria.forum.activity.My.PersonHomeActivity;
import com.galraria.forum.activity.My.wallet.PayActivity;
import com.galraria.forum.api.RequestClient;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.UsersEntity;
import com.galraria.forum.event.my.MeetRefreshEvent;
import com.galraria.forum.fragment.my.MyCenterFragment;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.CacheCleaner;
import com.galraria.forum.util.UserManager;
import com.galraria.forum.wedgit.GenderDialog;
import com.galraria.forum.wedgit.LoadingView;
import com.galraria.forum.wedgit.dialog.NicknameDialog;
import com.mob.moblink.Scene;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The dating like lists, meets, reward balance, the dating VIP card and red packets, signed in. */
@RunWith(RobolectricTestRunner.class)
public class DatingTest extends ServerTestCase {

    /**
     * Runs before each test; with tap's one-second advance, each tap of the test comes more than
     * 500 ms after the last recorded one.
     */
    @Before
    public void clock() {
        AppUtils.isFastClick(); // a tap of an earlier test (another clock) doesn't make this test's taps "fast"
    }

    /** Taps the user centre's entry with this title and returns the screen its link opens. */
    static Activity openFromCenter(String title) throws InterruptedException {
        // MyCenterFragment runs in a bare FragmentActivity; commitNow attaches it at once, so its
        // view exists for the waits below.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Bundle args = new Bundle();
        args.putBoolean("is_left", true);
        MyCenterFragment center = MyCenterFragment.newInstance(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, center).commitNow();
        // Loads the centre's entries from the server; the wait polls until an entry shows exactly
        // this title.
        center.fetchUserCenter();
        waitFor(() -> find(center.getView(), title) != null);
        tap(find(center.getView(), title));
        // The entry starts its screen through an intent on the host, which open resolves and
        // builds.
        return open(shadowOf(host).getNextStartedActivity());
    }

    /** Opens a MobLink scene (params: key, value, ...) from the splash, as StartActivity does, and returns its screen. */
    static Activity openScene(String path, String... params) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.INTERNET",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        StartActivity splash = (StartActivity) StartActivityTest.launch(true);
        StartActivityTest.awaitSettings(splash);
        Scene scene = new Scene();
        scene.path = path;
        // Parameters come in key, value pairs: ("fid", "1") gives {fid=1}. No parameters gives
        // null params, and an odd count runs past the array's end.
        scene.params = params.length == 0 ? null : new java.util.HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            scene.params.put(params[i], params[i + 1]);
        }
        // The scene is handed to the splash and the splash is finished, which starts the scene's
        // screen; the intent is then taken from the splash.
        splash.onReturnSceneData(scene);
        splash.finishWithScene();
        return open(shadowOf(splash).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            // The package manager resolves the intent to a class of the app, so explicit intents
            // and links matched by the manifest both work; an intent that nothing resolves throws
            // here.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Rethrown as an AssertionError so callers fail the test without declaring the checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** The first view under root showing exactly this text, or null. */
    static View find(View root, String text) {
        // contentEquals compares the CharSequence as it is, so styled text matches too; the search
        // is depth first and returns the first match in tree order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A user's tap: a second later than the last one (taps closer than 500 ms are dropped), on the view or its clickable parent. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The view or one of its ancestors must be clickable; the tap goes to the nearest
        // clickable one, as a touch would.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs what the click posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Texts shown (visible) under view, each followed by '|'. */
    static String shown(View view) {
        // INVISIBLE and GONE both count as not shown, and the whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A leaf goes to the inherited texts(View), which gives a TextView's text plus '|', and an
        // empty string for other views.
        return view instanceof ViewGroup ? texts((ViewGroup) view) : texts(view);
    }

    private static String texts(ViewGroup group) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each child goes through shown again, so visibility is checked at every level.
            all.append(shown(group.getChildAt(i)));
        }
        return all.toString();
    }

    static void loginAs(String name, String password) throws InterruptedException {
        UsersEntity[] user = new UsersEntity[1];
        new RequestClient<UsersEntity>().login(name, password, new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity response) {
                user[0] = response;
            }
        });
        // Only success fills the slot; a failed login leaves it null, and waitFor fails after its
        // 10 s.
        waitFor(() -> user[0] != null);
        CacheCleaner.saveUserInfo(user[0]);
    }

    /** Turns to the tab's page (no animation: Robolectric draws no frames) and returns the list on it. */
    static RecyclerView page(Activity screen, int tab) throws InterruptedException {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        pager.setCurrentItem(tab, false);
        View[] list = new View[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // ViewPager lays its pages side by side, page n starting at n widths: with a 320
                // px pager, tab 2 is the child whose left is 640. The page may be created later,
                // hence the wait.
                if (pager.getChildAt(i).getLeft() == pager.getWidth() * tab) {
                    list[0] = pager.getChildAt(i).findViewById(R.id.recyclerView);
                }
            }
            return list[0] != null;
        });
        return (RecyclerView) list[0];
    }

    /** Scrolls the list to its end and lets it settle, as a user's fling does. */
    static void scrollToEnd(RecyclerView list) {
        // 10000 px is past the end of the seeded lists; two seconds of looper time let the scroll
        // finish and the load of the next page start.
        list.smoothScrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void likeListsFromTheUserCentre() throws Exception {
        login();
        Activity likes = openFromCenter("我的喜欢");
        RecyclerView iLike = page(likes, 0);
        // The liked moderator's row; tapping it opens the moderator's home page, user 2.
        waitFor(() -> shown(iLike).contains("版主|版主|"));
        tap(find(iLike, "版主"));
        Intent home = shadowOf(likes).getNextStartedActivity();
        assertEquals(PersonHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("2", home.getStringExtra("uid"));
        RecyclerView likesMe = page(likes, 1);
        // The empty message sits in the page around the list, two parents up, not in the list
        // itself.
        waitFor(() -> shown((View) likesMe.getParent().getParent()).contains("空空如也～"));
        RecyclerView both = page(likes, 2);
        waitFor(() -> shown((View) both.getParent().getParent()).contains("空空如也～"));
    }

    @Test
    public void pagedListsSayAllIsLoadedAndStopAsking() throws Exception {
        login();
        RecyclerView iLike = page(openFromCenter("我的喜欢"), 0);
        waitFor(() -> shown(iLike).contains("版主|"));
        RecyclerView balance = openFromCenter("余额明细").findViewById(R.id.recyclerView);
        waitFor(() -> shown(balance).contains("打赏版主的帖子  -1.00|"));
        for (RecyclerView list : new RecyclerView[]{iLike, balance}) {
            scrollToEnd(list);
            // Each list loads its remaining pages until the footer says everything is loaded.
            waitFor(() -> shown(list).endsWith("没有更多了|"));
        }
        // with everything loaded, reaching the end again sends nothing: no request meets the stopped server
        server.stop();
        for (RecyclerView list : new RecyclerView[]{iLike, balance}) {
            scrollToEnd(list);
            // A request, if one were sent, would fail on the stopped server; the sleep and idle
            // give it time to show the loading-failed text before the check.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown(list).endsWith("没有更多了|"));
            assertFalse(shown((View) list.getParent().getParent()).contains(RuntimeEnvironment.getApplication().getString(R.string.loading_failed)));
        }
    }

    @Test
    public void meetsFromTheSceneReloadOnARefreshEvent() throws Exception {
        login();
        Activity meets = openScene("/qianfan/friendmeet");
        RecyclerView iMet = page(meets, 0);
        // The first page holds one meet and the load-more footer.
        waitFor(() -> shown(iMet).equals("版主|江边步道|上拉加载更多|"));
        // the spinner of a pull stops when the list has been loaded again: only an event of this list's type does that
        SwipeRefreshLayout pull = (SwipeRefreshLayout) iMet.getParent();
        // The spinner is set by hand, as a pull would set it.
        pull.setRefreshing(true);
        // An event of type 1 belongs to the other list, so the spinner still runs after 300 ms.
        MyApplication.getBus().post(new MeetRefreshEvent(1));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pull.isRefreshing());
        // Type 0 is this list's type; the list reloads and the spinner stops.
        MyApplication.getBus().post(new MeetRefreshEvent(0));
        waitFor(() -> !pull.isRefreshing());
        RecyclerView metMe = page(meets, 1);
        waitFor(() -> shown((View) metMe.getParent().getParent()).contains(RuntimeEnvironment.getApplication().getString(R.string.loading_empty)));
    }

    @Test
    public void rewardBalanceFromTheUserCentre() throws Exception {
        login();
        Activity wallet = openFromCenter("余额明细");
        RecyclerView list = wallet.findViewById(R.id.recyclerView);
        waitFor(() -> shown(list).startsWith("打赏版主的帖子  -1.00|"));
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Newest first: the reward paid at 1700008000000 comes before the one received at
        // 1700007000000, each formatted to the minute as the row shows it.
        assertTrue(shown(list).startsWith("打赏版主的帖子  -1.00|" + minute.format(new Date(1700008000000L)) + "|"));
        assertTrue(shown(list).contains("帖子《周末江边骑行路线》获得打赏  +2.00|" + minute.format(new Date(1700007000000L)) + "|"));
    }

    /** The VIP card from the gift dialog's 开通会员: month card, count 2, buy; the order is shown and the payment stand-in leaves it unpaid. */
    @Test
    public void vipCardIsOrderedButStaysUnpaid() throws Exception {
        login();
        Activity vip = openVipCard();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String today = day.format(new Date());
        // Each monthly average is the price over the card's months: 198.00 / 12 = 16.50, 68.00 / 3
        // = 22.67, 25.00 / 1 = 25.00.
        assertTrue(shown(vip.getWindow().getDecorView()).contains("年卡|￥198.00|月均16.50元|季卡|￥68.00|月均22.67元|月卡|￥25.00|月均25.00元|"));
        // The year card is chosen at first, so validity runs 365 days from today.
        assertTrue(shown(vip.getWindow().getDecorView()).contains(today + "至" + day.format(new Date(day.parse(today).getTime() + 365 * 86400000L))));
        tap(vip.findViewById(R.id.rl_month_card));
        tap(vip.findViewById(R.id.iv_add));
        tap(vip.findViewById(R.id.iv_add));
        // Two month cards give 60 days from today.
        assertEquals(today + "至" + day.format(new Date(day.parse(today).getTime() + 60 * 86400000L)), ((TextView) vip.findViewById(R.id.tv_validity_date)).getText().toString());
        tap(vip.findViewById(R.id.btn_open_immediately));
        // The order is placed on the server before the payment screen starts, hence the wait.
        waitFor(() -> shadowOf(vip).peekNextStartedActivity() != null);
        Activity pay = open(shadowOf(vip).getNextStartedActivity());
        assertEquals(PayActivity.class, pay.getClass());
        // Two month cards at ¥25.00 each make ¥50.00.
        waitFor(() -> shown(pay.findViewById(R.id.tv_order)).equals("交友会员月卡×2  ￥50.00|"));
        tap(pay.findViewById(R.id.btn_pay));
        waitFor(() -> shown(pay.findViewById(R.id.tv_pay_result)).equals("支付未完成|"));
        // still no VIP: the card is bought, not renewed
        Activity again = openVipCard();
        tap(again.findViewById(R.id.rl_month_card));
        // Still a purchase button, not a renewal, since nothing was paid.
        assertEquals("立即购买", ((TextView) again.findViewById(R.id.btn_open_immediately)).getText().toString());
    }

    /** Someone who has not joined dating: an enterprise site shows its message; otherwise 去完善 opens the profile editor, and once it is saved the card opens. */
    @Test
    public void vipCardWithoutDatingProfile() throws Exception {
        loginAs("moderator", "mod-pass");
        Activity vip = openVipCard();
        tap(vip.findViewById(R.id.rl_year_card));
        tap(vip.findViewById(R.id.iv_add));
        // The moderator has no dating profile, so buying asks for one first.
        tap(vip.findViewById(R.id.btn_open_immediately));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shown(dialog.getWindow().getDecorView()).contains("您尚未入驻交友平台，需要先完善自己的交友资料哦！"));
        tap(find(dialog.getWindow().getDecorView(), "去完善")); // the seed's moderator is an enterprise account
        assertEquals(vip.getString(R.string.is_enterprise_message), ShadowToast.getTextOfLatestToast());
        // The enterprise message takes the editor's place: no screen starts.
        assertEquals(null, shadowOf(vip).getNextStartedActivity());

        // Changes only the cached setting, so the next 去完善 takes the personal path.
        UserManager.getInstance().getBaseSetting().is_enterprise = 0; // now as a personal one
        tap(vip.findViewById(R.id.btn_open_immediately));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去完善"));
        Activity profile = open(shadowOf(vip).getNextStartedActivity());
        assertEquals(EditPersonInfoActivity.class, profile.getClass());
        ListView rows = profile.findViewById(R.id.list);
        waitFor(() -> shown(rows).equals("版主|女|版主|"));
        // Row 0 is the nickname and opens its dialog; row 1 is the gender.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        NicknameDialog nickname = (NicknameDialog) ShadowDialog.getLatestDialog();
        nickname.getEditText().setText("江边版主");
        tap(nickname.getConfirmButton());
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        tap(((GenderDialog) ShadowDialog.getLatestDialog()).getMaleView());
        // The rows show the edits before anything is saved.
        assertEquals("江边版主|男|版主|", shown(rows));
        tap(find(profile.getWindow().getDecorView(), "保存"));
        // Saving sends the profile and closes the editor once the server answers.
        waitFor(profile::isFinishing);
        // the card reads the user's dating status again, then opens
        waitFor(() -> !ReflectionHelpers.<LoadingView>getField(vip, "mLoadingView").isShowing());
        tap(vip.findViewById(R.id.btn_open_immediately));
        waitFor(() -> shadowOf(vip).peekNextStartedActivity() != null);
        assertEquals(PayActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    /** 开通会员 in the gift dialog of someone's home page. */
    private static Activity openVipCard() throws InterruptedException {
        Activity home = SendGiftTest.home("2");
        tap(home.findViewById(R.id.btn_gift));
        View openVip = home.getWindow().getDecorView().getRootView();
        // The gift dialog fills in after its own request; the VIP button shows only once that is
        // done.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_vip).getVisibility() == View.VISIBLE);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_vip));
        Activity vip = open(shadowOf(home).getNextStartedActivity());
        assertEquals(PayForMakeFriendsActivity.class, vip.getClass());
        // The card screen has loaded its prices once the year card's ¥198.00 appears.
        waitFor(() -> shown(vip.getWindow().getDecorView()).contains("￥198.00"));
        return vip;
    }

    @Test
    public void redPacketsFromTheSceneOpenInPlace() throws Exception {
        login();
        Activity packets = openScene("/qianfan/envelopelist");
        RecyclerView list = packets.findViewById(R.id.recyclerView);
        // Two unopened packets and the all-loaded footer.
        waitFor(() -> shown(list).equals("签到红包|未拆|新人红包|未拆|没有更多了|"));
        tap(find(list, "新人红包"));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Opens the packet from its dialog; the dialog then shows the amount won.
        tap(dialog.findViewById(R.id.btn_open_red_packet));
        waitFor(() -> shown(dialog.getWindow().getDecorView()).contains("恭喜获得 5.00元|"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The opened packet is valid for 30 days from now, shown as a date.
        String until = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * 86400000L));
        // The opened row now shows the opening date, the amount, the seeded receiver's name and
        // phone, and the expiry date.
        waitFor(() -> shown(list).equals("签到红包|未拆|新人红包|已拆 " + today + "|5.00元  加拉里亚 13800000000   有效期至" + until + "|没有更多了|"));
    }
}
