/*
 * Checks under Robolectric that ResourcesProvider returns the application's own Resources. It also
 * checks that ConfigProvider answers from its config: a module found by type, null for an unknown
 * type, a colour parsed from a hex string, and 0 for a missing colour key.
 */
package com.cyrofen.skinlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigProviderTest {

    @Test
    public void withoutASkinApkTheAppsOwnConfigIsServed() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigProvider config = ConfigProvider.getInstance(context);
        assertEquals(context.getResources(), ResourcesProvider.getInstance(context).getResources());
        assertEquals("消息", config.getModuleByType("message").getTab_name());
        assertNull(config.getModuleByType("none"));
        assertEquals(Color.parseColor("#2d8cf0"), config.getColorFromConfigValue("base_setting", "color_main"));
        assertEquals(0, config.getColorFromConfigValue("base_setting", "color_none"));
    }
}
