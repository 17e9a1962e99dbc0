/*
 * Looks up each of ForumPlateActivity's view fields by id in the given root view, casts it to the
 * field's type and assigns it. unbind releases the binding and sets every one of those fields back
 * to null.
 */
package com.galraria.forum.activity.Forum;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galraria.forum.R;
import com.galraria.forum.wedgit.AlphaMaskLayout;
import com.galraria.forum.wedgit.NoHScrollFixedViewPager;
import com.galraria.forum.wedgit.PagerSlidingTabStrip;
import com.galraria.forum.wedgit.QFSwipeRefreshLayout;
import com.galraria.forum.wedgit.doubleclick.DoubleTapRelativeLayout;

/**
 * Binds ForumPlateActivity's views by the ids its @BindView fields name.
 */
public class ForumPlateActivity_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind runs; null afterwards marks the binding as cleared.
   */
  private ForumPlateActivity target;

  public ForumPlateActivity_ViewBinding(ForumPlateActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is missing or the view has a
    // different type. The quoted field name is used in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.barLayout, "field 'barLayout'", AppBarLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", PagerSlidingTabStrip.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.iv_publish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'iv_publish'", FloatingActionButton.class);
    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rl_toolbar'", DoubleTapRelativeLayout.class);
    target.icon_share = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'icon_share'", LinearLayout.class);
    target.imv_collect = Utils.findRequiredViewAsType(source, R.id.imv_collect, "field 'imv_collect'", ImageView.class);
    target.srf_refresh = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'srf_refresh'", QFSwipeRefreshLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoHScrollFixedViewPager.class);
    target.imv_filter = Utils.findRequiredViewAsType(source, R.id.imv_filter, "field 'imv_filter'", ImageView.class);
    target.aml_layout = Utils.findRequiredViewAsType(source, R.id.aml_layout, "field 'aml_layout'", AlphaMaskLayout.class);
    target.tv_forum_name = Utils.findRequiredViewAsType(source, R.id.tv_forum_name, "field 'tv_forum_name'", TextView.class);
    target.iv_forward = Utils.findRequiredViewAsType(source, R.id.iv_forward, "field 'iv_forward'", ImageView.class);
    target.flAd = Utils.findRequiredViewAsType(source, R.id.flAd, "field 'flAd'", FrameLayout.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumPlateActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding itself no longer holds the
    // activity.
    this.target = null;

    // Setting each field to null drops the activity's references to the bound views.
    target.toolbar = null;
    target.barLayout = null;
    target.tabLayout = null;
    target.rl_finish = null;
    target.iv_publish = null;
    target.rl_toolbar = null;
    target.icon_share = null;
    target.imv_collect = null;
    target.srf_refresh = null;
    target.viewpager = null;
    target.imv_filter = null;
    target.aml_layout = null;
    target.tv_forum_name = null;
    target.iv_forward = null;
    target.flAd = null;
    target.rv_content = null;
  }
}
