/*
 * Builds an endless banner of three items with a pager, a dot indicator and a click listener, then
 * checks how virtual page numbers map onto items: the pager starts on page 999 for item 0, each
 * dot stands for one real item, and every check here fits item = page mod 3.
 */
package com.galraria.forum.wedgit.autoviewpager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galraria.forum.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoViewPagerTest {

    @Test
    public void endlessBannerMapsVirtualPagesOntoItemsAndDots() throws InterruptedException {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AutoViewPager pager = new AutoViewPager(activity);
        AutoCircleIndicator indicator = new AutoCircleIndicator(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(pager);
        root.addView(indicator);
        final List<String> clicked = new ArrayList<>();
        BannerPagerAdapter<String> adapter = new BannerPagerAdapter<String>(activity, Arrays.asList("a", "b", "c")) {
            public void bindAdImage(ImageView adImg, String model) { }
            public void bindAdView(SimpleDraweeView adView, int position, String model) { adView.setTag(model); }
            public void bindCloseButton(ImageView closeButton, String model) { }
        };
        adapter.setOnItemClickListener(new BannerPagerAdapter.OnItemClickListener<String>() {
            public void onItemClick(int position, String model) { clicked.add(position + model); }
        });
        adapter.bind(pager, adapter);
        indicator.setViewPager(pager);
        activity.setContentView(root);

        assertEquals(999, pager.getCurrentItem());
        assertEquals(0, adapter.getRealPosition());
        assertEquals(3, indicator.getChildCount());

        // selectItem moves from the starting page, so item 2 lands on 999 + 2 = 1001.
        adapter.selectItem(2);
        assertEquals(1001, pager.getCurrentItem());
        assertEquals(2, adapter.getRealPosition());

        // A page built directly for 1003 binds item b (1003 mod 3 = 1), so clicking its image
        // reports position 1 with model b.
        View page = (View) adapter.instantiateItem(pager, 1003);
        page.findViewById(R.id.ad_image).performClick();
        assertEquals("[1b]", clicked.toString());

        for (int i = 0; i < 1000 && pager.getCurrentItem() == 1001; i++) { // the pager's timer turns it after 4 s, on its own thread
            // Sleeping lets the timer thread fire, and idling the main looper runs the page turn
            // it posts there; the cap of 1000 rounds bounds the wait at about 10 seconds.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One automatic turn goes to 1002, which wraps back to item 0.
        assertEquals(1002, pager.getCurrentItem());
        assertEquals(0, adapter.getRealPosition());
    }
}
