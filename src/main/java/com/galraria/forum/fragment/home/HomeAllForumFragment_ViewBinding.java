/*
 * Binds HomeAllForumFragment's two RecyclerViews, publish button and tab bar from the inflated
 * view by id. It also routes clicks on the publish button to the fragment's onClick through a
 * debouncing listener that suppresses rapid repeat clicks. unbind clears the fields and the
 * listener, and can run only once per binding.
 */
package com.galraria.forum.fragment.home;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galraria.forum.R;
import com.galraria.forum.wedgit.MainTabBar.MainTabBar;

public class HomeAllForumFragment_ViewBinding implements Unbinder {
  private HomeAllForumFragment target;

  private View publishView;

  public HomeAllForumFragment_ViewBinding(final HomeAllForumFragment target, View source) {
    this.target = target;

    target.parent_forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.parent_fourm_recyclerview, "field 'parent_forum_recyclerview'", RecyclerView.class);
    target.child_forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.child_forum_recyclerview, "field 'child_forum_recyclerview'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_publish, "field 'iv_publish' and method 'onClick'");
    target.iv_publish = Utils.castView(view, R.id.iv_publish, "field 'iv_publish'", FloatingActionButton.class);
    // The publish view is kept separately so unbind can detach its listener after target's field
    // has been cleared.
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mainTabBar = Utils.findRequiredViewAsType(source, R.id.mainTabBar, "field 'mainTabBar'", MainTabBar.class);
  }

  @Override
  public void unbind() {
    HomeAllForumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent_forum_recyclerview = null;
    target.child_forum_recyclerview = null;
    target.iv_publish = null;
    target.mainTabBar = null;

    // Removing the listener stops the view from calling into a fragment whose bindings are gone.
    publishView.setOnClickListener(null);
    publishView = null;
  }
}
