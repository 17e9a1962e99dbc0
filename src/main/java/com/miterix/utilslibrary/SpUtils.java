/*
 * Singleton over one private SharedPreferences file. getInstance builds it from AppContextHolder's
 * application, so AppContextHolder.init must run first; otherwise getSharedPreferences is called
 * on null and throws a NullPointerException.
 */
package com.miterix.utilslibrary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用偏好设置的读写
 */
public class SpUtils {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SpUtils instance;
    private final SharedPreferences preferences;

    private SpUtils(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized SpUtils getInstance() {
        if (instance == null) {
            instance = new SpUtils(AppContextHolder.getContext());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        // Returns defValue when the key is absent. Reading a key stored with another type throws
        // ClassCastException, and the same holds for every getter here.
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once, so the next get sees them, and writes to
        // disk in the background. A following read never has to wait.
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }
}
