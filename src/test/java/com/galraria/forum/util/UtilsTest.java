package com.galraria.forum.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.miterix.utilslibrary.AppContextHolder;
import com.miterix.utilslibrary.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void activitiesAreTrackedFromCreateToDestroy() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        assertEquals(controller.get(), AppContextHolder.getTopActivity());
        controller.destroy();
        assertFalse(AppContextHolder.getActivityList().contains(controller.get()));
    }

    @Test
    public void linksOpenTheWebViewOrTheirSchemeAndLoginComesFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Intent web = AppUtils.getJumpIntent(activity, "https://a.example/x", null);
        assertEquals("com.galraria.forum.activity.WebviewActivity", web.getComponent().getClassName());
        assertEquals("https://a.example/x", web.getStringExtra("url"));
        assertEquals(Intent.ACTION_VIEW, AppUtils.getJumpIntent(activity, AdJumpHelper.buildUrl("://forumpublish"), null).getAction());
        assertEquals("galraria://forumpublish", AdJumpHelper.buildUrl("://forumpublish"));
        assertEquals(1, AppUtils.openDirect(activity, "galraria://forumpublish", true));
        assertEquals("com.galraria.forum.activity.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void preferencesDatesAndFastClicks() {
        SpUtils.getInstance().putLong("t", 42L);
        SpUtils.getInstance().putString("s", "v");
        assertEquals(42L, SpUtils.getInstance().getLong("t", 0L));
        assertEquals("v", SpUtils.getInstance().getString("s", ""));
        assertTrue(DateUtils.isToday(DateUtils.formatNow("yyyy-MM-dd")));
        assertFalse(DateUtils.isInTimeRange(0, System.currentTimeMillis() / 1000 - 10));
        assertFalse(AppUtils.isFastClick());
        assertTrue(AppUtils.isFastClick());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertFalse(AppUtils.isFastClick());
        assertEquals(RuntimeEnvironment.getApplication(), AppContextHolder.getContext());
    }
}
