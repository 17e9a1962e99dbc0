/*
 * Binds the three views of CommonGiftDialogFragment by id and releases them. The constructor looks
 * up each required view in the source and stores it on the target. unbind then nulls those fields
 * and the stored target, so one binding can be unbound exactly once.
 */
package com.galraria.forum.wedgit.dialog.gift;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galraria.forum.R;
import com.galraria.forum.wedgit.CircleIndicator;

public class CommonGiftDialogFragment_ViewBinding implements Unbinder {
  private CommonGiftDialogFragment target;

  public CommonGiftDialogFragment_ViewBinding(CommonGiftDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class.
    target.llVip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'llVip'", LinearLayout.class);
    target.vp_common = Utils.findRequiredViewAsType(source, R.id.vp_common, "field 'vp_common'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
    CommonGiftDialogFragment target = this.target;
    // A second unbind call fails here because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llVip = null;
    target.vp_common = null;
    target.circleIndicator = null;
  }
}
