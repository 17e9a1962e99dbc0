package com.cyrofen.skinlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.parser.Feature;
import com.cyrofen.skinlibrary.bean.config.Config;
import com.cyrofen.skinlibrary.bean.config.Module;
import com.cyrofen.skinlibrary.helper.ResourcesHelper;

import java.util.Scanner;

/**
 * Serves the skin config: the JSON raw resource "skin_config", read from the resources that
 * ResourcesProvider serves (a skin apk's own config, else the one shipped with the app).
 * Config values naming pictures are resource names looked up there too.
 */
public class ConfigProvider {
    @SuppressLint("StaticFieldLeak")
    private static ConfigProvider mInstance;
    @SuppressLint("StaticFieldLeak")
    private Context mApplicationContext;
    private JSONObject mJson;
    private Config mConfig;

    public ConfigProvider(Context context) {
        mApplicationContext = context.getApplicationContext();
        // The config is read straight away, so a missing or unparsable skin_config fails the
        // constructor.
        update();
    }

    /**
     * The first caller's application context is kept for the life of the process.
     */
    public static ConfigProvider getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ConfigProvider.class) {
                if (mInstance == null) {
                    mInstance = new ConfigProvider(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Re-reads the config file.
     */
    public void update() {
        try (Scanner scanner = new Scanner(ResourcesProvider.getInstance(mApplicationContext).getResources()
                .openRawResource(getResIdByConfigValue("raw", "skin_config")), "UTF-8")) {
            // "\\A" matches only at the start of the input, so next() returns the whole file. An
            // empty file throws NoSuchElementException.
            String text = scanner.useDelimiter("\\A").next();
            // The text is parsed twice. mJson serves path lookups of any key, and mConfig holds
            // the typed beans.
            mJson = JSON.parseObject(text);
            // SupportNonPublicField lets fastjson fill the beans' private fields, many of which
            // have no setter.
            mConfig = JSON.parseObject(text, Config.class, Feature.SupportNonPublicField);
        }
    }

    public Config getConfig() {
        return mConfig;
    }

    /**
     * First module (bottom tab) of the given type, or null.
     */
    public Module getModuleByType(String type) {
        for (Module module : mConfig.getLayout_setting().getModules()) {
            // Calling equals on type means type must not be null. When several modules share a
            // type, the first one in the list wins.
            if (type.equals(module.getType())) {
                return module;
            }
        }
        return null;
    }

    /**
     * Id of the resource of type defType named by the config value; 0 when there is none.
     */
    public int getResIdByConfigValue(String defType, String value) {
        ResourcesProvider provider = ResourcesProvider.getInstance(mApplicationContext);
        return ResourcesHelper.getResIdByName(provider.getResources(), value, defType, provider.getPackageName());
    }

    /** The picture from the skin apk's resources; one the apk lacks comes from the app's own. */
    public Drawable getDrawableFromConfigValue(String value) {
        int id = getResIdByConfigValue("mipmap", value);
        // An id of 0 means the skin apk has no such mipmap, so the same name is looked up in the
        // app's own resources.
        return id != 0 ? ResourcesProvider.getInstance(mApplicationContext).getResources().getDrawable(id) : mApplicationContext.getResources()
                .getDrawable(ResourcesHelper.getResIdByName(mApplicationContext.getResources(), value, "mipmap", mApplicationContext.getPackageName()));
    }

    /**
     * Colour at configPrefix.configList in the config (e.g. "base_setting", "color_main"); 0 when
     * the config has none.
     */
    public int getColorFromConfigValue(String configPrefix, String configList) {
        // This builds a path such as "$.base_setting.color_main".
        Object color = JSONPath.eval(mJson, "$." + configPrefix + "." + configList);
        // A missing value gives 0, which is fully transparent. A value that is present must be a
        // string Color.parseColor accepts, or it throws.
        return color == null ? 0 : Color.parseColor(color.toString());
    }
}
