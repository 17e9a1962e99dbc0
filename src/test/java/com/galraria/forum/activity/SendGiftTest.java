/*
 * Exercises the gift dialog opened from a person's home page while signed in. The tests cover
 * choosing a count, sending, the bus event and on-screen notice that follow, the new balance, and
 * the cases that cannot be sent at once. Tapping, text reading and screen opening come from
 * DatingTest's helpers. home waits for the user manager's base settings before opening the page,
 * and giftDialog waits until the dialog's pager shows its first gift. Sent collects the events
 * posted on the application bus between register and unregister. Each test is bracketed by timing
 * steps, so tap debouncing and notice slots do not carry over from one test to the next.
 */
package com.galraria.forum.activity;

import static com.galraria.forum.activity.DatingTest.find;
import static com.galraria.forum.activity.DatingTest.open;
import static com.galraria.forum.activity.DatingTest.openFromCenter;
import static com.galraria.forum.activity.DatingTest.page;
import static com.galraria.forum.activity.DatingTest.shown;
import static com.galraria.forum.activity.DatingTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.activity.My.PayForMakeFriendsActivity;
import com.galraria.forum.activity.My.PersonHomeActivity;
import com.galraria.forum.activity.My.wallet.PayActivity;
import com.galraria.forum.event.gift.GiftSendEvent;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.UserManager;
import com.galraria.forum.wedgit.dialog.gift.GiftDisplayDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Sending a gift from a home page, and my received and sent gifts, signed in. */
@RunWith(RobolectricTestRunner.class)
public class SendGiftTest extends ServerTestCase {

    /** What the gift dialog posts on the bus. */
    public static class Sent {
        /**
         * The test reads this list only inside waitFor and after unregistering, once the send has
         * posted its event.
         */
        final List<GiftSendEvent> events = new ArrayList<>();

        /**
         * Public, so the bus can find the handler by its onEvent name and GiftSendEvent parameter
         * type.
         */
        public void onEvent(GiftSendEvent event) {
            events.add(event);
        }
    }

    @Before
    public void clock() {
        // One call to the fast-click check marks the start time, so the first real tap here is not
        // counted as a repeat of a tap from an earlier test.
        AppUtils.isFastClick();
    }

    /** Gift notices hold one of GiftDisplayManager's five shared slots for three seconds: let them go. */
    @After
    public void noticesGone() {
        // Idling the main looper three virtual seconds runs the notice's removal callbacks before
        // the next test starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Opens the gift dialog from the home page of user uid; returns it once its gifts show. */
    static Dialog giftDialog(Activity home) throws InterruptedException {
        tap(home.findViewById(R.id.btn_gift));
        // The latest dialog is looked up afresh on each poll because it may not exist yet; the
        // wait ends only when the first gift and its price appear, which shows the gift list has
        // loaded.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.vp_common) != null
                && shown(ShadowDialog.getLatestDialog().findViewById(R.id.vp_common)).contains("玫瑰|10金币|"));
        return ShadowDialog.getLatestDialog();
    }

    /** Someone's home page, with the site's settings read as the app's start reads them. */
    static Activity home(String uid) throws InterruptedException {
        // The listener does nothing; waitFor then polls until getBaseSetting returns non-null, so
        // the page is built with the settings already present.
        UserManager.getInstance().addBaseSettingListener(ok -> { });
        waitFor(() -> UserManager.getInstance().getBaseSetting() != null);
        return Robolectric.buildActivity(PersonHomeActivity.class, new Intent().putExtra("uid", uid)).setup().get();
    }

    /** A short press of the count stepper (it reacts to touches, not clicks). */
    static void press(View view) {
        // Down and up share one timestamp, so the stepper sees an immediate short press; zero
        // coordinates and meta state are enough because only the press itself is counted.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // Idling runs whatever the touch posted, so the caller reads the updated count.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendTwoRosesFromAHomePage() throws Exception {
        login();
        Sent sent = new Sent();
        // Registered before any send, so the event cannot be posted before the listener is in
        // place.
        MyApplication.getBus().register(sent);
        Activity home = home("2");
        Dialog gifts = giftDialog(home);
        View root = gifts.findViewById(R.id.ll_gift);
        waitFor(() -> shown(root).contains("余额:|58|"));
        assertTrue(shown(root).contains("礼物|特权|"));
        waitFor(() -> shown(gifts.findViewById(R.id.vp_common)).startsWith("玫瑰|10金币|人气+1|"));
        // One press on the add stepper takes the count from 1 to 2; the text reader adds a
        // trailing '|', which is stripped to compare the bare number.
        press(gifts.findViewById(R.id.rl_vip_add));
        assertEquals("2", shown(gifts.findViewById(R.id.tv_vip_gift_num)).replace("|", ""));
        tap(gifts.findViewById(R.id.btn_vip_give));
        waitFor(() -> !sent.events.isEmpty());
        MyApplication.getBus().unregister(sent);
        // Status 1 and a target uid of 2 tie the event to this send to user 2's page.
        assertEquals(1, sent.events.get(0).getStatus());
        assertEquals(2, sent.events.get(0).getGiftSource().getToUid());
        GiftDisplayDialog notice = (GiftDisplayDialog) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("GiftDisplayDialog");
        assertTrue(shown(notice.getView()).contains("玫瑰|×2|"));
        // Three virtual seconds let the notice's slot expire, so the fragment is gone afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(null, ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("GiftDisplayDialog"));
        Dialog again = giftDialog(home);
        // The balance is read from a freshly opened dialog: 58 minus two roses at 10 gold each
        // gives 38.
        waitFor(() -> shown(again.findViewById(R.id.ll_gift)).contains("余额:|38|"));
    }

    /** Short of gold: earn or buy; a cash gift goes to payment and stays unsent; the privilege tab asks a non-VIP to join. */
    @Test
    public void giftsThatCannotGoAtOnce() throws Exception {
        login();
        Activity home = home("2");
        Dialog gifts = giftDialog(home);
        // Five presses take the count from 1 to 6; six roses at 10 gold cost 60, more than the 58
        // shown as the balance, so sending opens the shortage dialog instead.
        for (int i = 0; i < 5; i++) {
            press(gifts.findViewById(R.id.rl_vip_add));
        }
        tap(gifts.findViewById(R.id.btn_vip_give));
        waitFor(() -> ShadowDialog.getLatestDialog() != gifts);
        View shortage = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("您的金币不足，可以通过以下方式获取哦~|赚金币|去购买|算了|", shown(shortage));
        tap(find(shortage, "赚金币"));
        // getNextStartedActivity consumes the intent, so later reads on this activity see only
        // newer starts.
        Intent earn = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), earn.getComponent().getClassName());
        assertTrue(earn.getStringExtra("url").endsWith("/page/gold_help"));

        // The sports car is priced in cash (its order reads ￥6.00), so sending it goes to the
        // payment screen rather than spending gold.
        tap(find(gifts.findViewById(R.id.vp_common), "跑车"));
        tap(gifts.findViewById(R.id.btn_vip_give));
        // peek waits without consuming; the next line then takes the same intent.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity pay = open(shadowOf(home).getNextStartedActivity());
        assertEquals(PayActivity.class, pay.getClass());
        waitFor(() -> shown(pay.findViewById(R.id.tv_order)).equals("跑车×1  ￥6.00|"));
        tap(pay.findViewById(R.id.btn_pay));
        // An unfinished payment leaves the gift unsent and the gift dialog still open, which the
        // next assertion checks.
        waitFor(() -> shown(pay.findViewById(R.id.tv_pay_result)).equals("支付未完成|"));
        assertTrue(gifts.isShowing());

        ((TabLayout) gifts.findViewById(R.id.tb_top)).getTabAt(1).select();
        // Tab 1 is the privilege tab; idling applies the selection before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, gifts.findViewById(R.id.rl_go_to_vip).getVisibility());
        tap(gifts.findViewById(R.id.rl_go_to_vip));
        assertEquals(PayForMakeFriendsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myGiftsFromTheUserCentre() throws Exception {
        login();
        Activity mine = openFromCenter("我的礼物");
        // Page 0 of the gift screen lists received gifts and page 1 lists sent ones.
        RecyclerView received = page(mine, 0);
        waitFor(() -> shown(received).equals("棒棒糖 ×3|"));
        RecyclerView sent = page(mine, 1);
        // An empty sent list shows its placeholder text in the RecyclerView's grandparent, not in
        // the list itself.
        waitFor(() -> shown((View) sent.getParent().getParent()).contains("还没有礼物哦"));

        Dialog gifts = giftDialog(home("2"));
        // The default count of one rose costs 10 gold, within the balance, so a successful send
        // closes the dialog.
        tap(gifts.findViewById(R.id.btn_vip_give));
        waitFor(() -> !gifts.isShowing());
        RecyclerView sentNow = page(openFromCenter("我的礼物"), 1);
        waitFor(() -> shown(sentNow).equals("玫瑰 ×1|"));
        // After switching accounts, the same rose appears in the moderator's received tab.
        DatingTest.loginAs("moderator", "mod-pass");
        RecyclerView receivedByModerator = page(openFromCenter("我的礼物"), 0);
        waitFor(() -> shown(receivedByModerator).equals("玫瑰 ×1|"));
    }
}
