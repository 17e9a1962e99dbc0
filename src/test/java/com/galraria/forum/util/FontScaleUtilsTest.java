/*
 * Checks how a saved font factor sets the scaled density: with none saved, applying the scale
 * leaves the system's scaledDensity as it was, and with 1.24 saved under "font" it becomes
 * AutoSize's initial density times 1.24.
 */
package com.galraria.forum.util;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.miterix.utilslibrary.SpUtils;

import me.jessyan.autosize.AutoSizeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontScaleUtilsTest {

    @Test
    public void savedFontFactorScalesTheInitDensity() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        float systemScaled = resources.getDisplayMetrics().scaledDensity;
        FontScaleUtils.applyFontScale(resources);
        assertEquals(systemScaled, resources.getDisplayMetrics().scaledDensity, 0.001f);

        // An initial density of 2.0, for example, would give 2.48 here.
        SpUtils.getInstance().putFloat("font", 1.24f);
        FontScaleUtils.applyFontScale(resources);
        assertEquals(AutoSizeConfig.getInstance().getInitDensity() * 1.24f, resources.getDisplayMetrics().scaledDensity, 0.001f);
    }
}
