/*
 * A Robolectric test of the floating menu on the 我的 tab of the main tab activity, built from the
 * skin config. It expands the menu, taps an item and checks that the item's link was started and
 * the menu collapsed. It then starts and stops a scroll of the page's list to check that the
 * expand button hides and comes back.
 */
package com.galraria.forum.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galraria.forum.MainTabActivity;
import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.base.BaseFragment;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.samluys.tablib.QFBottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The 我的 module's float entrance from the skin config: a menu over the page whose items open their links; the menu button hides while the page scrolls. */
@RunWith(RobolectricTestRunner.class)
public class FloatEntranceUtilsTest extends ServerTestCase {

    @Test
    public void myTabShowsTheMenuAndItsItemsOpenTheirLinks() {
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity activity = controller.get();
        QFBottomTabLayout tabs = activity.findViewById(R.id.bottomTabLayout);
        tab(activity, "my").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The current bottom-tab fragment's root view holds both the menu and the scrolling list.
        ViewGroup root = (ViewGroup) ((BaseFragment) tabs.getCurrentFragment()).getRootView();
        FloatingActionsMenu menu = root.findViewById(R.id.floatingActionMenu);
        // Three child views sit in the menu, and the expand button is among its views.
        assertEquals(3, menu.getChildCount());
        View expand = menu.findViewById(R.id.fab_expand_menu_button);
        expand.performClick();
        assertTrue(menu.isExpanded());
        // The item at index 1 starts an activity with its configured link as the data, and the
        // menu collapses after the tap.
        menu.getChildAt(1).performClick();
        assertEquals("galraria://weather", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(!menu.isExpanded());

        RecyclerView list = root.findViewById(R.id.recyclerView);
        // The expand button is gone as soon as a scroll starts, and it is visible again once
        // stopScroll() ends the scroll.
        list.smoothScrollBy(0, 50);
        assertEquals(View.GONE, expand.getVisibility());
        list.stopScroll();
        assertEquals(View.VISIBLE, expand.getVisibility());
        // Tears the activity down at the end of the test.
        controller.pause().stop().destroy();
    }
}
