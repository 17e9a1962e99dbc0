// Stand-in for the samluys tab library's QFBottomTabLayout: a bottom tab bar (icon, title, unread badge) that shows one fragment per page tab.
package com.samluys.tablib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QFBottomTabLayout extends LinearLayout {
    private final List<CustomTabEntity> tabs = new ArrayList<>();
    private List<? extends Fragment> fragments = new ArrayList<>();
    private FragmentActivity activity;
    private int containerId, currentTab, selectColor = Color.BLACK, unselectColor = Color.GRAY;
    private boolean textVisible = true, iconVisible = true;
    private float textSize = 12;
    private OnTabSelectListener listener;

    public QFBottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTextVisible(boolean visible) {
        textVisible = visible;
        updateTabs();
    }

    public void setIconVisible(boolean visible) {
        iconVisible = visible;
        updateTabs();
    }

    public void setTextsize(float sp) {
        textSize = sp;
        updateTabs();
    }

    public void setTextSelectColor(int color) {
        selectColor = color;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        unselectColor = color;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setTabData(ArrayList<CustomTabEntity> data, FragmentActivity activity, int containerId, ArrayList<? extends Fragment> fragments) {
        this.activity = activity;
        this.containerId = containerId;
        this.fragments = fragments;
        tabs.clear();
        tabs.addAll(data);
        removeAllViews();
        int dp = (int) getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.addView(new ImageView(getContext()), new LayoutParams(24 * dp, 24 * dp));
            box.addView(new TextView(getContext()), new LayoutParams(-2, -2));
            tab.addView(box, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
            TextView badge = new TextView(getContext());
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(10);
            badge.setGravity(Gravity.CENTER);
            badge.setPadding(4 * dp, 0, 4 * dp, 0);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.RED);
            bg.setCornerRadius(8 * dp);
            badge.setBackground(bg);
            badge.setVisibility(GONE);
            tab.addView(badge, new FrameLayout.LayoutParams(-2, 16 * dp, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            badge.setTranslationX(14 * dp);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            addView(tab, new LayoutParams(0, -1, 1));
        }
        currentTab = 0;
        showFragment();
        updateTabs();
    }

    private void onTabClick(int position) {
        CustomTabEntity tab = tabs.get(position);
        if (listener == null) {
            if (!tab.isPublish() && !tab.isDefine()) setCurrentTab(position);
        } else if (tab.isPublish()) {
            listener.onPublishClick(position);
        } else if (tab.isDefine()) {
            listener.onDefineClick(position);
        } else if (!listener.interceptTabSelect(position)) {
            if (position == currentTab) {
                if (tab.getPublishIcon() != 0) listener.onPublishClick(position);
                else listener.onTabReselect(position);
            } else {
                int old = currentTab;
                setCurrentTab(position);
                listener.onTabUnselect(old);
                listener.onTabSelect(position);
            }
        }
    }

    public void setCurrentTab(int position) {
        if (position < 0 || position >= tabs.size() || tabs.get(position).isPublish() || tabs.get(position).isDefine()) return;
        currentTab = position;
        showFragment();
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public Fragment getCurrentFragment() {
        // Publish and define tabs have no fragment, unless one fragment was given per tab.
        int index = currentTab;
        if (fragments.size() != tabs.size()) {
            index = 0;
            for (int i = 0; i < currentTab; i++) if (!tabs.get(i).isPublish() && !tabs.get(i).isDefine()) index++;
        }
        return index < fragments.size() ? fragments.get(index) : null;
    }

    private void showFragment() {
        Fragment current = getCurrentFragment();
        if (activity == null || current == null) return;
        FragmentTransaction t = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) if (f != current && f.isAdded()) t.hide(f);
        if (current.isAdded()) t.show(current);
        else t.add(containerId, current);
        t.commitAllowingStateLoss();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount() && i < tabs.size(); i++) {
            CustomTabEntity tab = tabs.get(i);
            boolean selected = i == currentTab;
            LinearLayout box = (LinearLayout) ((FrameLayout) getChildAt(i)).getChildAt(0);
            ImageView icon = (ImageView) box.getChildAt(0);
            TextView title = (TextView) box.getChildAt(1);
            int res = !selected ? tab.getTabUnselectedIcon() : tab.getPublishIcon() != 0 ? tab.getPublishIcon() : tab.getTabSelectedIcon();
            if (res != 0) icon.setImageResource(res);
            // A publish tab always shows its icon.
            icon.setVisibility(iconVisible || tab.isPublish() ? VISIBLE : GONE);
            title.setText(tab.getTabTitle());
            title.setTextColor(selected ? selectColor : unselectColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            title.setVisibility(textVisible && !tab.isPublish() ? VISIBLE : GONE);
        }
    }

    public void showMsg(int position, int count) {
        TextView badge = badge(position);
        if (badge == null) return;
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        TextView badge = badge(position);
        if (badge != null) badge.setVisibility(GONE);
    }

    private TextView badge(int position) {
        return position >= 0 && position < getChildCount() ? (TextView) ((FrameLayout) getChildAt(position)).getChildAt(1) : null;
    }
}
