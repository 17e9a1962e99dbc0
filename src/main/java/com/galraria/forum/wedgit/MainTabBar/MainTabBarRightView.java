/*
 * A horizontal row that builds one ImageView per flat entrance, optionally followed by a single
 * take-up icon that opens a TakeUpPopupWindow listing the remaining entrances. An entrance whose
 * direct link has the authority showsharedialog calls the ShareClickListener, and any other
 * entrance is passed to AppUtils.openDirect. hideEntrance, showEntrance and findEntranceView
 * locate flat entrances by their link authority. They rely on child i matching flat entrance i,
 * which holds because the flat icons are added first.
 */
package com.galraria.forum.wedgit.MainTabBar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrofen.skinlibrary.bean.config.Entrance;
import com.galraria.forum.util.AppUtils;

import java.util.List;

public class MainTabBarRightView extends LinearLayout {

    /**
     * Holds only the flat list, whose index i matches child view i.
     */
    private List<Entrance> entrances;

    private Context context;
    private ShareClickListener shareClickListener;
    private TakeUpPopupWindow shareDialog;

    public MainTabBarRightView(Context context) {
        this(context, null);
    }

    public MainTabBarRightView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    public void setEntrances(final List<Entrance> flatEntrances, final List<Entrance> listEntrances, String takeUpIcon) {

        this.entrances = flatEntrances;

        // The row is rebuilt from scratch. Dropping the cached popup makes the next take-up click
        // build one from the new list.
        removeAllViews();
        shareDialog = null;

        int iconWidth = AppUtils.dp2px(context, 30);
        int iconHeight = AppUtils.dp2px(context, 30);

        int marginLeft = AppUtils.dp2px(context, 16);

        if (flatEntrances != null) {

            for (final Entrance entrance : flatEntrances) {
                ImageView imageView = new ImageView(context);
                int width = iconWidth;
                // A positive configured width or height is used as raw pixels. Zero or negative
                // falls back to the 30dp default.
                if (entrance.getWidth() > 0) {
                    width = entrance.getWidth();
                }

                int height = iconHeight;
                if (entrance.getHeight() > 0) {
                    height = entrance.getHeight();
                }
                LayoutParams layoutParams = new LayoutParams(width, height);
                // The first icon gets no left margin, so the row starts flush. Each later icon is
                // spaced 16dp from the one before it.
                if (getChildCount() == 0) {
                    imageView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.leftMargin = marginLeft;
                    imageView.setLayoutParams(layoutParams);
                }

                Drawable drawable = TabBarDrawables.getTintedDrawable(context, entrance.getIcon(), entrance.getTintColor());

                imageView.setImageDrawable(drawable);

                imageView.setOnClickListener(new OnClickListener() {// 平铺的Icon点击
                    @Override
                    public void onClick(View v) {
                        String direct = entrance.getDirect();

                        if (TabBarDrawables.isShowShareDialog(direct)) {
                            // A share link tapped with no listener set does nothing and opens
                            // nothing.
                            if (shareClickListener != null) {
                                shareClickListener.onShareClick();
                            }
                        } else {
                            AppUtils.openDirect(context, direct, false);
                        }

                    }
                });

                addView(imageView);

            }
        }

        if (listEntrances != null && listEntrances.size() > 0) {// 弹出式Icon点击
            final ImageView imageView = new ImageView(context);

            LayoutParams layoutParams = new LayoutParams(iconWidth, iconHeight);

            // The spacing is applied only when flat icons precede the take-up icon.
            if (flatEntrances != null && flatEntrances.size() > 0) {
                layoutParams.leftMargin = marginLeft;
            }

            imageView.setLayoutParams(layoutParams);

            Drawable drawable = TabBarDrawables.getDrawable(context, takeUpIcon);
            imageView.setImageDrawable(drawable);

            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The popup is built once, on the first click, using the list from the
                    // setEntrances call that made this icon. A later setEntrances drops it so the
                    // new list is used.
                    if (shareDialog == null) {
                        shareDialog = new TakeUpPopupWindow(context, listEntrances);
                    }

                    // The popup is shifted 119dp left of the anchor. The listener is reassigned on
                    // each show, so the latest shareClickListener applies even if it changed after
                    // the popup was built.
                    shareDialog.showAsDropDown(imageView, -AppUtils.dp2px(context, 119), 0);
                    shareDialog.setOnShareClickListener(shareClickListener);
                }
            });

            addView(imageView);

        }

        requestLayout();
    }

    /**
     * 隐藏入口
     */
    public void hideEntrance(String authority) {
        // The authority must be non-null because equals is called on it. Entrances without a link
        // are skipped, and every match is hidden, not just the first.
        if (entrances != null) {
            for (int i = 0; i < entrances.size(); i++) {
                Entrance entrance = entrances.get(i);
                if (!TextUtils.isEmpty(entrance.getDirect())) {
                    Uri uri = Uri.parse(entrance.getDirect());
                    if (authority.equals(uri.getAuthority())) {
                        getChildAt(i).setVisibility(GONE);
                    }
                }
            }
        }
    }

    /**
     * 显示入口
     */
    public void showEntrance(String authority) {
        // Mirrors hideEntrance: every flat entrance whose link authority matches is made visible
        // again.
        if (entrances != null) {
            for (int i = 0; i < entrances.size(); i++) {
                Entrance entrance = entrances.get(i);
                if (!TextUtils.isEmpty(entrance.getDirect())) {
                    Uri uri = Uri.parse(entrance.getDirect());
                    if (authority.equals(uri.getAuthority())) {
                        getChildAt(i).setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 根据URI查找对应View
     */
    public View findEntranceView(String authority) {
        // Returns the first matching child, or null when nothing matches or no entrances are set.
        if (entrances != null) {
            for (int i = 0; i < entrances.size(); i++) {
                Entrance entrance = entrances.get(i);
                if (!TextUtils.isEmpty(entrance.getDirect())) {
                    Uri uri = Uri.parse(entrance.getDirect());
                    if (authority.equals(uri.getAuthority())) {
                        return getChildAt(i);
                    }
                }
            }
        }
        return null;
    }

    public void setOnShareClickListener(ShareClickListener listener) {
        this.shareClickListener = listener;
    }

}
