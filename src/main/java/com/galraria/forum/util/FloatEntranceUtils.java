/*
 * Adds a configured floating entrance on top of a FrameLayout screen. Type 3 adds one floating
 * button, type 2 adds an expandable menu with a gradient mask behind it, and other types add
 * nothing. Tapping an entry opens its configured target through AppUtils.openDirect. For both
 * types, the first RecyclerView found inside the FrameLayout gets a scroll listener that hides the
 * button while scrolling and shows it again when idle. The mask and the menu are linked both ways:
 * the menu's update listener shows the mask after expanding and hides it on collapse, and tapping
 * the mask collapses the menu.
 */
package com.galraria.forum.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.cyrofen.skinlibrary.ConfigProvider;
import com.cyrofen.skinlibrary.bean.config.Entrance;
import com.cyrofen.skinlibrary.bean.config.FloatEntrance;
import com.cyrofen.skinlibrary.bean.config.Module;
import com.galraria.forum.R;
import com.galraria.forum.config.AppConfig;

public class FloatEntranceUtils {
    /**
     * These values are compared with FloatEntrance.getType(); only 2 and 3 produce views.
     */
    private static int TYPE_IMAGE = 1;
    private static int TYPE_MENU = 2;
    private static int TYPE_BUTTON = 3;

    public static void addFloatEntrance(Module module, FrameLayout flEntrance) {
        // A value of -1 means no explicit top margin, so createMaskView falls back to a margin
        // below the status bar.
        addFloatEntrance(module, flEntrance, -1);
    }

    public static void addFloatEntrance(Module module, FrameLayout flEntrance, int aggregationTopMargin) {
        if (null == module)
            return;

        FloatEntrance floatEntrance = module.getFloat_entrance();

        addFloatEntrance(floatEntrance, flEntrance, aggregationTopMargin);
    }

    public static void addFloatEntrance(FloatEntrance floatEntrance, FrameLayout flEntrance, int aggregationTopMargin) {
        final Context context = flEntrance.getContext();

        if (null != floatEntrance) {
            int type = floatEntrance.getType();

            // The layout is inflated without a parent. For a single button its menu's layout
            // params are borrowed; for a menu, the menu itself is detached and added.
            FrameLayout fl = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_floating_actions_menu, null, false);
            FloatingActionsMenu menu = (FloatingActionsMenu) fl.findViewById(R.id.floatingActionMenu);
            if (type == TYPE_BUTTON) {
                FloatingActionButton override = createFloatingButton(context, floatEntrance, menu.getLayoutParams());
                bindRecyclerScroll(context, flEntrance, override);
                // Index 1 places the button just after the FrameLayout's first child, so it draws
                // above that child. The FrameLayout must already hold at least one child, or
                // addView throws.
                flEntrance.addView(override, 1);
            } else if (type == TYPE_MENU) {
                final View maskView = createMaskView(context, aggregationTopMargin);
                fl.removeAllViews();// 解除所有与它联系的View，否则会因为已经有parent而无法添加
                // Only the expand button reacts to scrolling, not the whole menu.
                bindRecyclerScroll(context, flEntrance, menu.findViewById(R.id.fab_expand_menu_button));
                setupFloatingMenu(context, floatEntrance, menu, maskView);
                maskView.setOnClickListener(v -> {
                    menu.collapse();
                });
                // The mask goes in at index 1 and the menu at index 2, so the menu draws above the
                // mask and both draw above the first child.
                flEntrance.addView(maskView, 1);
                flEntrance.addView(menu, 2);
            }
        }
    }

    /**
     * 设置列表滑动时Menu的动画
     *
     * @param shaddowView    菜单按钮
     */
    private static void bindRecyclerScroll(Context context, FrameLayout recyclerView, final View shaddowView) {
        // Only the first RecyclerView in depth-first order gets the listener; if there is none,
        // the view never auto-hides.
        RecyclerView recyclerView1 = findRecyclerView(recyclerView);
        if (null != recyclerView1) {
            final Animation showAnimation = AnimationUtils2.createShowAnimation(context, null);
            final Animation hideAnimation = AnimationUtils2.createHideAnimation(context, null);

            recyclerView1.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Dragging or settling hides the view and idle shows it. The visibility checks
                    // stop the hide animation from replaying when dragging turns into settling.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        if (shaddowView.getVisibility() != View.GONE) {
                            shaddowView.setVisibility(View.GONE);
                            shaddowView.startAnimation(hideAnimation);
                        }
                    } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (shaddowView.getVisibility() != View.VISIBLE) {
                            shaddowView.setVisibility(View.VISIBLE);
                            shaddowView.startAnimation(showAnimation);
                        }
                    }
                }
            });
        }
    }

    /**
     * This is a depth-first search, so a nested RecyclerView inside an earlier child is returned
     * before a direct RecyclerView child that comes later.
     */
    private static RecyclerView findRecyclerView(ViewGroup flEntrance) {
        for (int i = 0; i < flEntrance.getChildCount(); i++) {
            View child = flEntrance.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            } else {
                if (child instanceof ViewGroup) {
                    RecyclerView recyclerView = findRecyclerView((ViewGroup) child);
                    if (null != recyclerView)
                        return recyclerView;
                }
            }
        }
        return null;
    }

    /**
     * 创建悬浮图片
     */
    private static FloatingActionButton createFloatingButton(final Context context, final FloatEntrance floatEntrance, ViewGroup.LayoutParams layoutParams) {
        final FloatingActionButton override = new FloatingActionButton(context);
        override.setLayoutParams(layoutParams);
        override.setIconFill(true);
        override.setColorPressed(Color.WHITE);
        override.setColorNormal(Color.WHITE);
        String tint = floatEntrance.getTint();
        Drawable icon = ConfigProvider.getInstance(context).getDrawableFromConfigValue(floatEntrance.getIcon());
        // With no tint the configured icon is used as is. A tint must be a colour string
        // Color.parseColor accepts, such as "#ff0000", or it throws.
        if (TextUtils.isEmpty(tint)) {
            override.setIconDrawable(icon);
        } else {
            override.setIconDrawable(DrawableTintUtils.tintDrawable(icon, Color.parseColor(tint)));
        }
        override.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openDirect(context, floatEntrance.getDirect(), false);
            }
        });
        return override;
    }

    /**
     * 设置聚合按钮
     */
    private static void setupFloatingMenu(final Context context, final FloatEntrance floatEntrance, final FloatingActionsMenu menu, final View maskView) {
        menu.setAddButtonColorNormal(Color.parseColor(floatEntrance.getAggregation_bg_color()));
        menu.setAddButtonColorPressed(Color.parseColor(floatEntrance.getAggregation_bg_color()));
        // Each sub-button is an eighth of the screen width, with a third of that as spacing; on a
        // 1080 px screen that gives 135 px buttons and 45 px gaps.
        final int size = AppConfig.screenWidth / 8;
        menu.setButtonSpacing(size / 3);

        if (null != floatEntrance.getEntrance_list()) {
            for (final Entrance entry : floatEntrance.getEntrance_list()) {
                FloatingActionButton override = new FloatingActionButton(context);
                override.setCircleSize(size);
                // The configured icon is set as the whole button background rather than as an
                // icon.
                override.setBackground(ConfigProvider.getInstance(context).getDrawableFromConfigValue(entry.getIcon()));
                override.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openDirect(context, entry.getDirect(), false);
                        menu.collapse();
                    }
                });
                menu.addButton(override);
            }
        }

        menu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                // The mask is shown 100 ms after the menu expands and made clickable, so a tap on
                // it collapses the menu.
                menu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        maskView.startAnimation(AnimationUtils2.createShowAnimation(context, 50));
                        maskView.setVisibility(View.VISIBLE);
                        maskView.setClickable(true);
                        maskView.setEnabled(true);
                    }
                }, 100);
            }

            @Override
            public void onMenuCollapsed() {
                // On collapse the mask is hidden and disabled at once, so it no longer catches
                // touches.
                maskView.setVisibility(View.GONE);
                maskView.setEnabled(false);
                maskView.setClickable(false);
                maskView.startAnimation(AnimationUtils2.createHideAnimation(context, 50));
            }
        });
    }

    private static View createMaskView(Context context, int aggregationTopMargin) {
        View maskView = new View(context);
        // The mask fades from fully transparent white at the top to opaque white at the bottom.
        int startGradientColor = Color.parseColor("#00ffffff");
        int endGradientColor = Color.parseColor("#ffffff");
        int[] backgroundColors = {startGradientColor, endGradientColor};
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, backgroundColors);
        maskView.setBackground(bg);
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-negative margin is used as given. The default of -1 places the mask 50 dp from the
        // top, plus the status bar height on API 20 and above.
        if (aggregationTopMargin >= 0) {
            lp1.topMargin = aggregationTopMargin;
        } else {
            if (Build.VERSION.SDK_INT >= 20) {
                lp1.topMargin = AppUtils.getStatusBarHeight(context) + AppUtils.dp2px(context, 50.0f);
            } else {
                lp1.topMargin = AppUtils.dp2px(context, 50.0f);
            }
        }
        maskView.setLayoutParams(lp1);
        // The mask starts hidden; only the menu listener shows it.
        maskView.setVisibility(View.GONE);
        return maskView;
    }
}
