/*
 * Checks the service account screen end to end against the local server: the discover feed's entry
 * starts the servicedetail link, the manifest routes it to ServiceDetailActivity, the list pages
 * in on scroll, and the header's follow and notification state changes through the menu and
 * survives reopening. open() builds a fresh screen from the link and waits for its first page,
 * header() reads the list's first row, and menu() drives the popup. Each change is read back from
 * a newly opened screen.
 */
package com.galraria.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galraria.forum.MainTabActivity;
import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;

import com.samluys.tablib.QFBottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** A service account's messages, opened by its link from the discover feed, with the menu's notice and follow actions. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailActivityTest extends ServerTestCase {
    private static final Intent LINK = new Intent(Intent.ACTION_VIEW, Uri.parse("galraria://servicedetail?sid=1"));

    private ServiceDetailActivity open() throws Exception {
        ServiceDetailActivity activity = Robolectric.buildActivity(ServiceDetailActivity.class, LINK).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // 13 is the item count once the first page has loaded; scrolling adds one more.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        return activity;
    }

    private static String header(ServiceDetailActivity activity) {
        // findViewHolderForAdapterPosition gives null when row 0 is off screen, so the list is
        // scrolled back to the top before the header is read.
        return texts(((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView);
    }

    /** Opens the menu and taps the action with this label; returns the menu's labels. */
    private static String menu(ServiceDetailActivity activity, String action) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_expand).performClick();
        // The dialog's content holds one group whose children are the actions, one TextView each,
        // in menu order.
        ViewGroup items = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        String labels = texts(items);
        // Every row whose label equals the action is tapped; a label that matches none taps
        // nothing, and only the labels are returned.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(action)) {
                items.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take taps again (its debouncing is static)
        return labels;
    }

    @Test
    public void pagesAndMenu() throws Exception {
        login();
        // the discover feed carries the service account's link
        ActivityController<MainTabActivity> start = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = start.get();
        tab(main, "discover").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View discover = ((QFBottomTabLayout) main.findViewById(R.id.bottomTabLayout)).getCurrentFragment().getView();
        waitFor(() -> texts(discover).contains("社区服务号|"));
        ArrayList<View> found = new ArrayList<>();
        discover.findViewsWithText(found, "社区服务号", View.FIND_VIEWS_WITH_TEXT);
        View entry = found.get(0);
        // The view holding the text need not be clickable, so the loop climbs to the first
        // ancestor with a click listener, which is the feed row.
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        assertEquals(LINK.getData(), shadowOf(main).getNextStartedActivity().getData());
        start.pause().stop().destroy(); // off the event bus before other tests log in
        // Resolving the link inside the app's package checks that the manifest sends it to
        // ServiceDetailActivity.
        assertEquals(ServiceDetailActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(new Intent(LINK).setPackage("com.galraria.forum"), 0).activityInfo.name);
        ServiceDetailActivity activity = open();
        // newest message first: its two items, then one item for each of the nine before it
        assertEquals("社区服务号|社区公告与活动提醒|1人关注(已关注)|通知已打开|", header(activity));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> {
            // Each poll scrolls 500 px so the list asks for its next page, taking the count from
            // 13 to 14.
            list.scrollBy(0, 500);
            return list.getAdapter().getItemCount() == 14;
        });
        // Row 12 is not laid out until it is scrolled to, and its holder is null before then.
        list.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("社区公告1|第1期社区动态|", texts(list.findViewHolderForAdapterPosition(12).itemView));
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("查看主页|关闭消息通知|取消关注|", menu(activity, "关闭消息通知"));
        waitFor(() -> header(activity).endsWith("|通知已关闭|"));
        // A new screen reads the state again from the server, so the closed notifications were
        // stored, not only shown.
        ServiceDetailActivity again = open();
        assertEquals("社区服务号|社区公告与活动提醒|1人关注(已关注)|通知已关闭|", header(again));
        menu(again, "打开消息通知");
        waitFor(() -> header(again).endsWith("|通知已打开|"));

        menu(again, "取消关注");
        waitFor(() -> header(again).contains("|0人关注|"));
        ServiceDetailActivity unfollowed = open();
        // Once unfollowed, the menu drops 取消关注, and 查看主页 opens the account owner's home page, user
        // 2.
        assertEquals("查看主页|关闭消息通知|", menu(unfollowed, "查看主页"));
        Intent home = shadowOf(unfollowed).getNextStartedActivity();
        assertEquals("com.galraria.forum.activity.My.PersonHomeActivity", home.getComponent().getClassName());
        assertEquals("2", home.getStringExtra("uid"));
    }
}
