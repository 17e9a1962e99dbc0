/*
 * Turns web addresses in a text into clickable spans in place and returns that same builder.
 */
package com.galraria.forum.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * 正文格式化:网址变为可点击的链接
 */
public class ContentFormatter {

    public static CharSequence format(Context context, TextView textView, SpannableStringBuilder text) {
        // addLinks edits the builder itself and reports whether it found any URL; only then is the
        // view set to pass taps on to those links.
        if (Linkify.addLinks(text, Linkify.WEB_URLS)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return text;
    }
}
