/*
 * Wires ClassifyHomeFragment's annotated view fields by looking each id up in the source view and
 * routes clicks on the publish button to the fragment's onClick through a debouncing listener.
 * unbind clears those fields and the listener, and a second call throws.
 */
package com.galraria.forum.classify.fragment;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galraria.forum.R;
import com.galraria.forum.wedgit.MainTabBar.MainTabBar;
import com.galraria.forum.wedgit.QFSwipeRefreshLayout;

public class ClassifyHomeFragment_ViewBinding implements Unbinder {
  private ClassifyHomeFragment target;

  private View publishView;

  public ClassifyHomeFragment_ViewBinding(final ClassifyHomeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description if the id is missing or the view has
    // another type.
    target.srf_refresh = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'srf_refresh'", QFSwipeRefreshLayout.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.v_divide = Utils.findRequiredView(source, R.id.v_divide, "field 'v_divide'");
    target.v_status_bar = Utils.findRequiredView(source, R.id.v_status_bar, "field 'v_status_bar'");
    view = Utils.findRequiredView(source, R.id.iv_f_publish, "field 'iv_f_publish' and method 'onClick'");
    target.iv_f_publish = Utils.castView(view, R.id.iv_f_publish, "field 'iv_f_publish'", FloatingActionButton.class);
    // Kept separately so unbind can still remove the click listener after the target's fields are
    // nulled.
    publishView = view;
    // The debouncing listener swallows rapid repeat clicks before they reach the fragment.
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
    ClassifyHomeFragment target = this.target;
    // Clearing target marks the binding as used up, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srf_refresh = null;
    target.rv_content = null;
    target.v_divide = null;
    target.v_status_bar = null;
    target.iv_f_publish = null;
    target.mainTabBar = null;

    publishView.setOnClickListener(null);
    publishView = null;
  }
}
