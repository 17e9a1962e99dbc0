package com.galraria.forum;

import com.facebook.soloader.SoLoader;

/** Robolectric uses this in place of MyApplication: Fresco's native loader runs in test mode. */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
