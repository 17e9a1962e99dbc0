/*
 * Builds plain alpha animations: showing fades from 0 to 1 and hiding from 1 to 0, both through
 * fade.
 */
package com.galraria.forum.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 淡入淡出动画;duration 为 null 时用 200 ms
 */
public class AnimationUtils2 {

    public static Animation createShowAnimation(Context context, Integer duration) {
        return fade(0f, 1f, duration);
    }

    public static Animation createHideAnimation(Context context, Integer duration) {
        return fade(1f, 0f, duration);
    }

    private static Animation fade(float from, float to, Integer duration) {
        Animation animation = new AlphaAnimation(from, to);
        // The Integer is unboxed only when it is not null, so callers may pass null to get the
        // default.
        animation.setDuration(duration == null ? 200 : duration);
        return animation;
    }
}
