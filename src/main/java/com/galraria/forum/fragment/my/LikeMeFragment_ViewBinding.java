/*
 * Binds LikeMeFragment's two views for Butter Knife: the constructor finds each by id in source
 * and assigns it, throwing if one is missing or of the wrong type, while unbind nulls both fields.
 */
package com.galraria.forum.fragment.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galraria.forum.R;

public class LikeMeFragment_ViewBinding implements Unbinder {
  private LikeMeFragment target;

  public LikeMeFragment_ViewBinding(LikeMeFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LikeMeFragment target = this.target;
    // target is nulled so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
