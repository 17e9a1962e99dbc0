/*
 * Drives the topic screen opened with sid 1 against the local forum server. page reads the text of
 * the fragment the pager currently shows, and the tests wait on it because loading finishes
 * asynchronously. One test checks the first tag's page and that switching tags swaps the posts.
 * The other breaks the network before the second tag loads and checks that tapping the failed view
 * reloads it.
 */
package com.galraria.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.config.api.ApiUrls;
import com.galraria.server.ForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The special topic as the app opens it (sid extra), against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeSpecialTopicActivityTest extends ServerTestCase {

    /**
     * Returns an empty string while the pager has no children or the current item has no view yet,
     * so waits can poll it before anything is laid out.
     */
    private static String page(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        View current = pager.getChildCount() == 0 ? null : ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        return current == null ? "" : texts(current);
    }

    @Test
    public void showsTopicAndSwitchesTags() throws Exception {
        final Activity activity = Robolectric.buildActivity(HomeSpecialTopicActivity.class, new Intent().putExtra("sid", 1)).setup().get();
        // the banner turns on its own: wait for its first page
        waitFor(() -> page(activity).contains("植物园樱花开了") && "1/2".equals(((TextView) activity.findViewById(R.id.tv_ad_title)).getText().toString()));
        assertEquals("春日出游", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(((TextView) activity.findViewById(R.id.expandable_text)).getText().toString().endsWith("城里城外的踏青去处"));
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("公园", tabs.getTabAt(0).getText().toString());
        // The second tag's post is not on the first tag's page.
        assertFalse(page(activity).contains("北山徒步一日游"));

        // Selecting the second tab makes its fragment load its own first page.
        tabs.getTabAt(1).select();
        waitFor(() -> page(activity).contains("北山徒步一日游"));
        assertFalse(page(activity).contains("植物园樱花开了"));
    }

    @Test
    public void tagThatFailsToLoadOffersARetry() throws Exception {
        final Activity activity = Robolectric.buildActivity(HomeSpecialTopicActivity.class, new Intent().putExtra("sid", 1)).setup().get();
        waitFor(() -> page(activity).contains("植物园樱花开了"));
        server.stop(); // the network goes before the next tag is opened
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The failed view's text is read from resources, so the check follows the app's wording.
        String failed = activity.getString(R.string.loading_failed);
        waitFor(() -> page(activity).contains(failed));
        // start(0) picks a free port and returns it; the API base URL is pointed at the new server
        // so the retry reaches it.
        server = new ForumServer();
        ApiUrls.baseUrl = "http://127.0.0.1:" + server.start(0) + "/";
        ArrayList<View> shown = new ArrayList<>();
        // The failed view is located by its text, searching inside the pager only.
        activity.findViewById(R.id.viewpager).findViewsWithText(shown, failed, View.FIND_VIEWS_WITH_TEXT);
        ((View) shown.get(0).getParent().getParent()).performClick(); // the failed view, tapped
        waitFor(() -> page(activity).contains("北山徒步一日游"));
    }
}
