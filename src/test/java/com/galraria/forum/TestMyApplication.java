package com.galraria.forum;

import android.os.StrictMode;
import android.support.v4.content.FileProvider;

import com.facebook.soloader.SoLoader;
import com.galraria.forum.util.AppUtils;
import com.hyphenate.chat.EMClient;
import com.miterix.utilslibrary.AppContextHolder;

import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import de.greenrobot.event.EventBus;

/** Robolectric uses this in place of MyApplication: Fresco's native loader runs in test mode; each test starts with no earlier tap and an empty bus. */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        // the fast-tap guard keeps the last tap of an earlier test, on that test's clock
        ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", -1000L);
        // and no screen of an earlier test still listens on the bus
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(MyApplication.class, "bus", null);
        // ButterKnife's tap guard, shut by an earlier test's last tap, opens again only on that test's looper
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // nor in the app's list of open screens (a main tab left open there stops a login from opening one)
        ((java.util.List<?>) ReflectionHelpers.getStaticField(AppContextHolder.class, "activities")).clear();
        // and chat logged out, as on a fresh install
        EMClient.getInstance().logout(false, null);
        // as on a device for an app that targets 24 or above: a file:// link handed to another app throws
        StrictMode.enableDeathOnFileUriExposure();
        // FileProvider keeps the folders of the first test that asked for a link; each test has its own
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        super.onCreate();
    }
}
