/*
 * Binds VipGiftDialogFragment's gift area, pager and indicator to their ids in the source view
 * with ButterKnife required lookups, and nulls them on unbind. vp_vip is bound to the vp_vip_gift
 * id, and each lookup throws if its view is missing or has another type.
 */
package com.galraria.forum.wedgit.dialog.gift;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galraria.forum.R;
import com.galraria.forum.wedgit.CircleIndicator;

public class VipGiftDialogFragment_ViewBinding implements Unbinder {
  private VipGiftDialogFragment target;

  public VipGiftDialogFragment_ViewBinding(VipGiftDialogFragment target, View source) {
    this.target = target;

    target.llVipGift = Utils.findRequiredViewAsType(source,
        R.id.ll_vip_gift, "field 'llVipGift'",
        LinearLayout.class);
    target.vp_vip = Utils.findRequiredViewAsType(source,
        R.id.vp_vip_gift, "field 'vp_vip'",
        ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source,
        R.id.circleIndicator_vip, "field 'circleIndicator'",
        CircleIndicator.class);
  }

  @Override
  public void unbind() {
    // The target is taken and cleared first, so a second unbind throws.
    VipGiftDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llVipGift = null;
    target.vp_vip = null;
    target.circleIndicator = null;
  }
}
