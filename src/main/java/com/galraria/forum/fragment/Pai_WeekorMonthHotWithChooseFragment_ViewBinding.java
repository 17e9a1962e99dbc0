/*
 * Binds the three annotated views of `Pai_WeekorMonthHotWithChooseFragment`. The constructor looks
 * each one up by id in `source` and assigns it to the fragment's field; the lookup is required and
 * typed, so a missing or mismatched view fails at bind time. `unbind` nulls those fields and drops
 * the target.
 */
package com.galraria.forum.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galraria.forum.R;
import com.galraria.forum.wedgit.MainTabBar.MainTabBar;

public class Pai_WeekorMonthHotWithChooseFragment_ViewBinding implements Unbinder {
  private Pai_WeekorMonthHotWithChooseFragment target;

  public Pai_WeekorMonthHotWithChooseFragment_ViewBinding(
      Pai_WeekorMonthHotWithChooseFragment target, View source) {
    this.target = target;

    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mainTabBar = Utils.findRequiredViewAsType(source, R.id.mainTabBar, "field 'mainTabBar'", MainTabBar.class);
  }

  @Override
  public void unbind() {
    Pai_WeekorMonthHotWithChooseFragment target = this.target;
    // A second `unbind` call throws, because the target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swiperefreshlayout = null;
    target.recyclerView = null;
    target.mainTabBar = null;
  }
}
