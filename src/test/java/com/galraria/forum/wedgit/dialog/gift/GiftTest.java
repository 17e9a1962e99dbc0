/*
 * Tests the gift dialog's parts: the shared selection manager (toggling a gift, telling its
 * listeners, and a count that stops at one), the display manager, which holds five popups at once
 * and dismisses them after three seconds, and the toast that shows sender and count. The selection
 * singleton keeps its state between tests, so each test ends by resetting it.
 */
package com.galraria.forum.wedgit.dialog.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.galraria.forum.R;
import com.galraria.forum.entity.gift.GiftDialogEntity;
import com.galraria.forum.entity.gift.GiftDisplayEntity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    /**
     * Every test uses this same singleton; reset() after each one keeps one test's listeners and
     * count out of the next.
     */
    private final GiftSelectionManager selection = GiftSelectionManager.getInstance();

    @After
    public void reset() {
        selection.reset();
    }

    @Test
    public void selectingTheSameGiftTwiceClearsItAndEveryChangeResetsTheCount() {
        final List<String> calls = new ArrayList<>();
        GiftDialogEntity rose = gift(1);
        // Two listeners, registered under keys 1 and 2, both hear each change, and the expected
        // string shows them called in that order.
        for (int id = 1; id <= 2; id++) {
            final int gid = id;
            selection.addListener(gid, new GiftSelectionManager.SelectionListener() {
                public void onSelectionChanged(GiftDialogEntity now) { calls.add(gid + ":" + now.getGid()); }
                public void onClear() { calls.add(gid + ":clear"); }
            });
        }
        selection.select(rose);
        // Two steps up from the starting count of 1 give 3.
        selection.next();
        selection.next();
        assertEquals(3, selection.getCount());
        // Choosing the selected gift again clears it and sets the count back to 1, and both
        // listeners get onClear, not a change.
        selection.select(rose);
        assertNull(selection.getSelected());
        assertEquals(1, selection.getCount());
        assertEquals("[1:1, 2:1, 1:clear, 2:clear]", calls.toString());
    }

    @Test
    public void countStopsAtOneAndReportsTheBoundary() {
        // A one-element array, so the anonymous listener can change the tally.
        final int[] boundary = {0};
        selection.setCountListener(new GiftSelectionManager.CountListener() {
            public void onCountChanged(int count) { }
            public void onBoundary() { boundary[0]++; }
        });
        selection.select(gift(5));
        // At 1, previous() keeps the count and fires onBoundary once; after next() to 2,
        // previous() back to 1 fires nothing more.
        selection.previous();
        assertEquals(1, selection.getCount());
        assertEquals(1, boundary[0]);
        selection.next();
        selection.previous();
        assertEquals(1, selection.getCount());
        assertEquals(1, boundary[0]);
    }

    @Test
    public void displayManagerKeepsFiveSlotsAndFreesThemAfterThreeSeconds() {
        FragmentManager manager = Robolectric.setupActivity(FragmentActivity.class).getSupportFragmentManager();
        // Six shows against five slots leave five fragments once the main looper has run.
        for (int i = 0; i < 6; i++) {
            GiftDisplayManager.getInstance().show(display("user" + i), manager);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, manager.getFragments().size());
        // After three seconds of looper time every popup has dismissed itself, so a later show
        // gets a slot again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, manager.getFragments().size());
        GiftDisplayManager.getInstance().show(display("late"), manager);
        shadowOf(Looper.getMainLooper()).idle();
        GiftDisplayDialog shown = (GiftDisplayDialog) manager.getFragments().get(0);
        assertEquals("送出rose", ((TextView) shown.getView().findViewById(R.id.tv_gift_name)).getText().toString());
    }

    @Test
    public void toastShowsSenderGiftAndCount() {
        new GiftToast(RuntimeEnvironment.getApplication(), display("alice")).show();
        TextView num = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_gift_num);
        TextView name = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_user_name);
        assertEquals("×2", num.getText().toString());
        assertEquals("alice", name.getText().toString());
    }

    private static GiftDialogEntity gift(int gid) {
        GiftDialogEntity gift = new GiftDialogEntity();
        gift.setGid(gid);
        return gift;
    }

    private static GiftDisplayEntity display(String user) {
        GiftDisplayEntity entity = new GiftDisplayEntity();
        entity.setUserName(user);
        entity.setAvatar("res:///1");
        entity.setGiftName("rose");
        entity.setGiftCover("res:///2");
        entity.setGiftCount(2);
        return entity;
    }
}
