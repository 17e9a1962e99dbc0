package com.galraria.forum.wedgit.skin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrofen.skinlibrary.ConfigProvider;
import com.cyrofen.skinlibrary.ResourcesProvider;
import com.cyrofen.skinlibrary.helper.ResourcesHelper;
import com.galraria.forum.MainTabActivity;
import com.galraria.forum.R;
import com.galraria.forum.activity.Forum.ForumPlateActivity;
import com.galraria.forum.activity.LoginActivity;
import com.galraria.forum.base.BaseFragment2;
import com.galraria.forum.util.AdJumpHelper;
import com.galraria.forum.wedgit.CommonTabLayout;
import com.galraria.forum.wedgit.MainTabBar.MainTabBar;
import com.galraria.forum.wedgit.PagerSlidingTabStrip;
import com.samluys.tablib.QFBottomTabLayout;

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
        // goToLogin only starts an intent; the activity is then built from that very intent, so it
        // sees what goToLogin put in it.
        AdJumpHelper.goToLogin();
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Inflating through the login activity's inflater applies the skin attributes the way a
        // screen does.
        CommonTabLayout tabs = login.getLayoutInflater().inflate(R.layout.activity_my_classify, null).findViewById(R.id.tabLayout);
        // Colours print as ARGB hex, so the expected strings read like ff2d8cf0.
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
        // Without a skin apk all three colours come from the app's own config.
        assertEquals("ff2d8cf0 ff2d8cf0 ff2d8cf0", skinColours());
        // Only create() is run: the tab strip must take its colour while the activity is created.
        PagerSlidingTabStrip tabs = Robolectric.buildActivity(ForumPlateActivity.class, new Intent().putExtra("fid", "1")).create().get().findViewById(R.id.tab_layout);
        assertEquals(0xff2d8cf0, ((Paint) ReflectionHelpers.getField(tabs, "paint")).getColor());
        // The strip's text colour is not taken from the skin config.
        assertEquals(0xff666666, (int) ReflectionHelpers.getField(tabs, "textColor"));
    }

    /** Puts the test skin apk (its config and colours, of the pictures only icon_tab_home) in the cache as the skin. */
    private File installSkinApk() throws Exception {
        // The provider reads the skin from this path, so the apk goes exactly here.
        File apk = new File(ResourcesHelper.getApkPath(RuntimeEnvironment.getApplication()));
        // The cache folder may not exist yet in a fresh application.
        apk.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/skin/skin.apk")) {
            // Files.copy without REPLACE_EXISTING throws if an apk is already there, so each test
            // must start with none.
            Files.copy(in, apk.toPath());
        }
        // update() makes the provider read the newly copied file.
        ResourcesProvider.getInstance(RuntimeEnvironment.getApplication()).update();
        return apk;
    }

    @Test
    public void aSkinApkInTheCacheServesItsColoursUnlessItIsBroken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = installSkinApk();
        // The apk's colours replace the config's.
        assertEquals("ffe0452b ffe0452b ffe0452b", skinColours());

        // Overwriting keeps the path but leaves bytes that are not an apk.
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("not an apk".getBytes());
        }
        ResourcesProvider.getInstance(app).update();
        // A broken apk is dropped and the config's colours come back.
        assertEquals("ff2d8cf0 ff2d8cf0 ff2d8cf0", skinColours());
    }

    /** The main screen opens on a skin apk that lacks pictures its config names: the 我的 tab's settings icon is the app's own. */
    @Test
    public void picturesTheSkinApkLacksComeFromTheApp() throws Exception {
        installSkinApk();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottomTabLayout)).getChildAt(3).performClick(); // 首页 发布 消息 我的
        shadowOf(Looper.getMainLooper()).idle();
        View my = ((BaseFragment2) ((QFBottomTabLayout) main.findViewById(R.id.bottomTabLayout)).getCurrentFragment()).getContentView();
        // The settings entrance is looked up by its name in the bar's right view.
        ImageView settings = (ImageView) ((MainTabBar) my.findViewById(R.id.mainTabBar)).getRightView().findEntranceView("setting");
        // Among pictures the skin apk has only icon_tab_home, so the settings icon must be the
        // app's own mipmap.
        assertEquals(R.mipmap.icon_my_set, shadowOf(settings.getDrawable()).getCreatedFromResId());
    }
}
