/*
 * Binds the fragment's RecyclerView and SwipeRefreshLayout fields from the inflated view by id.
 * unbind clears them again and can run only once per binding.
 */
package com.galraria.forum.fragment.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galraria.forum.R;

public class HomeActivityFragment_ViewBinding implements Unbinder {
  private HomeActivityFragment target;

  public HomeActivityFragment_ViewBinding(HomeActivityFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivityFragment target = this.target;
    // A second unbind throws because target has already been cleared to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swiperefreshlayout = null;
  }
}
