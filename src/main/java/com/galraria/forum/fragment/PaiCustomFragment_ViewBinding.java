/*
 * Binds PaiCustomFragment's swipe layout, list and tab bar fields to views in its layout, and
 * nulls them in unbind, which may run only once. No click listeners are attached here.
 */
package com.galraria.forum.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galraria.forum.R;
import com.galraria.forum.wedgit.MainTabBar.MainTabBar;
import com.galraria.forum.wedgit.QFSwipeRefreshLayout;

public class PaiCustomFragment_ViewBinding implements Unbinder {
  private PaiCustomFragment target;

  public PaiCustomFragment_ViewBinding(PaiCustomFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", QFSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mainTabBar = Utils.findRequiredViewAsType(source, R.id.mainTabBar, "field 'mainTabBar'", MainTabBar.class);
  }

  /**
   * After unbind, the fragment's view fields are null. Its request callback and tab reselect
   * handler check for that before using them.
   */
  @Override
  public void unbind() {
    PaiCustomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.mainTabBar = null;
  }
}
