/*
 * Factory2 that lets AppCompat create each view and then scans the view's attributes for the skin
 * namespace. For every such attribute whose name has a registered processor, it splits the value
 * at its last dot and passes both halves, together with the ConfigProvider, to that processor.
 * register() fills a static map, so processors have to be registered before any layout using them
 * is inflated.
 */
package com.cyrofen.skinlibrary;

import android.content.Context;
import android.support.v7.app.AppCompatDelegate;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 换肤:布局里 skin 命名空间的属性(如 skin:color_main="base_setting.color_main")在视图创建后交给同名的
 * {@link BaseAttributeProcessor},值在最后一个点处分成 configPrefix 与 configList。视图本身仍由 AppCompat 创建。
 */
public class SkinInflaterFactory implements LayoutInflater.Factory2 {

    public static final String NAMESPACE = "http://schemas.android.com/android/skin";
    /**
     * Keyed by getAttributeName(). Registering a second processor with the same name replaces the
     * first.
     */
    private static final Map<String, BaseAttributeProcessor> processors = new HashMap<>();
    private final AppCompatDelegate delegate;

    public SkinInflaterFactory(AppCompatDelegate delegate) {
        this.delegate = delegate;
    }

    public static void register(BaseAttributeProcessor... list) {
        for (BaseAttributeProcessor processor : list) {
            processors.put(processor.getAttributeName(), processor);
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = delegate.createView(parent, name, context, attrs);
        // A null from AppCompat for a dotted name means a fully qualified custom view class, which
        // is built directly with no prefix.
        if (view == null && name.contains(".")) {
            try {
                view = LayoutInflater.from(context).createView(context, name, null, attrs);
            } catch (ClassNotFoundException e) {
                throw new InflateException(name, e);
            }
        }
        // If no view was created, the attributes are skipped and null is returned.
        for (int i = 0; view != null && i < attrs.getAttributeCount(); i++) {
            BaseAttributeProcessor processor = NAMESPACE.equals(attrs.getAttributeNamespace(i)) ? processors.get(attrs.getAttributeName(i)) : null;
            if (processor != null) {
                String value = attrs.getAttributeValue(i);
                // "base_setting.color_main" splits into "base_setting" and "color_main". With no
                // dot, dot is -1, so the prefix is "" and the whole value is the list part.
                int dot = value.lastIndexOf('.');
                processor.applySkin(context, view, ConfigProvider.getInstance(context), value.substring(0, Math.max(dot, 0)), value.substring(dot + 1));
            }
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The parentless variant uses the same path with a null parent.
        return onCreateView(null, name, context, attrs);
    }
}
