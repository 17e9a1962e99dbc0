// Stand-in for AutoSize's AutoSizeConfig: records the system density when it is first set up, before any adaptation.
package me.jessyan.autosize;

import android.content.res.Resources;

public class AutoSizeConfig {
    private static AutoSizeConfig instance;
    private final float initDensity = Resources.getSystem().getDisplayMetrics().density;

    public static synchronized AutoSizeConfig getInstance() {
        if (instance == null) instance = new AutoSizeConfig();
        return instance;
    }

    public float getInitDensity() {
        return initDensity;
    }
}
