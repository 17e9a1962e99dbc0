/*
 * Binds LikeEachOtherFragment's two views for Butter Knife: the constructor looks each up in
 * source by id and assigns it, throwing if a view is missing or of the wrong type, and unbind sets
 * both fields back to null.
 */
package com.galraria.forum.fragment.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galraria.forum.R;

public class LikeEachOtherFragment_ViewBinding implements Unbinder {
  private LikeEachOtherFragment target;

  public LikeEachOtherFragment_ViewBinding(LikeEachOtherFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LikeEachOtherFragment target = this.target;
    // target is cleared so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
