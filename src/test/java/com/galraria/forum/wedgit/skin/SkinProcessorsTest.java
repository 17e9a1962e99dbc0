package com.galraria.forum.wedgit.skin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

import com.cyrofen.skinlibrary.ConfigProvider;
import com.cyrofen.skinlibrary.ResourcesProvider;
import com.cyrofen.skinlibrary.helper.ResourcesHelper;
import com.galraria.forum.R;
import com.galraria.forum.activity.Forum.ForumPlateActivity;
import com.galraria.forum.activity.LoginActivity;
import com.galraria.forum.util.AdJumpHelper;
import com.galraria.forum.wedgit.CommonTabLayout;
import com.galraria.forum.wedgit.PagerSlidingTabStrip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

/** Skin attributes in layouts take the skin config's colours, from the app's config or from a skin apk in the cache. */
@RunWith(RobolectricTestRunner.class)
public class SkinProcessorsTest {

    /** The login button's colour and the colours of my classified posts' tab strip, inflated as a screen inflates it. */
    private static String skinColours() {
        AdJumpHelper.goToLogin();
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        CommonTabLayout tabs = login.getLayoutInflater().inflate(R.layout.activity_my_classify, null).findViewById(R.id.tabLayout);
        return String.format("%x %x %x", ((GradientDrawable) login.findViewById(R.id.btn_login).getBackground()).getColor().getDefaultColor(),
                (int) ReflectionHelpers.getField(tabs, "indicatorColor"), (int) ReflectionHelpers.getField(tabs, "textSelectColor"));
    }

    /** The providers keep the first application they see: start them on this test's one, and leave none behind. */
    @Before
    @After
    public void forgetProviders() {
        ReflectionHelpers.setStaticField(ResourcesProvider.class, "mInstance", null);
        ReflectionHelpers.setStaticField(ConfigProvider.class, "mInstance", null);
    }

    @Test
    public void layoutsTakeTheConfigColours() {
        assertEquals("ff2d8cf0 ff2d8cf0 ff2d8cf0", skinColours());
        PagerSlidingTabStrip tabs = Robolectric.buildActivity(ForumPlateActivity.class, new Intent().putExtra("fid", "1")).create().get().findViewById(R.id.tab_layout);
        assertEquals(0xff2d8cf0, ((Paint) ReflectionHelpers.getField(tabs, "paint")).getColor());
        assertEquals(0xff666666, (int) ReflectionHelpers.getField(tabs, "textColor"));
    }

    @Test
    public void aSkinApkInTheCacheServesItsColoursUnlessItIsBroken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(ResourcesHelper.getApkPath(app));
        apk.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/skin/skin.apk")) {
            Files.copy(in, apk.toPath());
        }
        ResourcesProvider.getInstance(app).update();
        assertEquals("ffe0452b ffe0452b ffe0452b", skinColours());

        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("not an apk".getBytes());
        }
        ResourcesProvider.getInstance(app).update();
        assertEquals("ff2d8cf0 ff2d8cf0 ff2d8cf0", skinColours());
    }
}
