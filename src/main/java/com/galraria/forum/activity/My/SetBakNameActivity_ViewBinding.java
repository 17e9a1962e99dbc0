/*
 * Binds the views of the screen's layout into the fields of a SetBakNameActivity and routes clicks
 * on two of them to its onClick. The constructor looks up each required view by id in source and
 * assigns it to the activity, keeping the two clickable views so their listeners can be detached
 * later. unbind reverses this once and leaves the binding unusable.
 */
package com.galraria.forum.activity.My;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galraria.forum.R;

public class SetBakNameActivity_ViewBinding implements Unbinder {
  private SetBakNameActivity target;

  private View viewRlCancel;

  private View viewTvFinish;

  /**
   * findRequiredView and the cast helpers fail if an id is absent or has the wrong type. The
   * debouncing listener passes a click on to onClick.
   */
  public SetBakNameActivity_ViewBinding(final SetBakNameActivity target, View source) {
    this.target = target;

    View view;
    target.et_bak_name = Utils.findRequiredViewAsType(source, R.id.et_bak_name, "field 'et_bak_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tv_finish' and method 'onClick'");
    target.tv_finish = Utils.castView(view, R.id.tv_finish, "field 'tv_finish'", TextView.class);
    viewTvFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cancel, "field 'rl_cancel' and method 'onClick'");
    target.rl_cancel = Utils.castView(view, R.id.rl_cancel, "field 'rl_cancel'", TextView.class);
    viewRlCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bak_name_toolbar = Utils.findRequiredViewAsType(source, R.id.bak_name_toolbar, "field 'bak_name_toolbar'", Toolbar.class);
  }

  /**
   * Clears the target first, so a second call hits the null check and throws. It then nulls every
   * bound field and removes both click listeners.
   */
  @Override
  public void unbind() {
    SetBakNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_bak_name = null;
    target.tv_finish = null;
    target.rl_cancel = null;
    target.bak_name_toolbar = null;

    viewTvFinish.setOnClickListener(null);
    viewTvFinish = null;
    viewRlCancel.setOnClickListener(null);
    viewRlCancel = null;
  }
}
