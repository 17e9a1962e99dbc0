/*
 * Connects GiftDialog's view fields to views found by resource id in a source view, using
 * ButterKnife's required-view lookup, and clears them again on unbind. The constructor needs the
 * dialog's layout to exist already. unbind may be called once, because a second call finds no
 * target and throws.
 */
package com.galraria.forum.wedgit.dialog.gift;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galraria.forum.R;
import com.galraria.forum.wedgit.NoSlideViewPager;

public class GiftDialog_ViewBinding implements Unbinder {
  private GiftDialog target;

  /**
   * Each lookup throws, naming the field, if the id is missing or the view has another type. A
   * layout that drops or retypes one of these ids therefore fails here instead of leaving a null
   * field.
   */
  public GiftDialog_ViewBinding(GiftDialog target, View source) {
    this.target = target;

    // Several field names differ from their ids. llRoot is bound to ll_gift, vp_title to
    // vp_content, and rlGiftReduce, imvGiftReduce, tvGiftNum, rlGiftAdd, imvGiftAdd, btnGiftGive
    // and tvRest to ids with a vip prefix.
    target.llRoot = Utils.findRequiredViewAsType(source,
        R.id.ll_gift, "field 'llRoot'",
        LinearLayout.class);
    target.tb_top = Utils.findRequiredViewAsType(source,
        R.id.tb_top, "field 'tb_top'",
        TabLayout.class);
    target.btn_open_vip = Utils.findRequiredViewAsType(source,
        R.id.btn_open_vip, "field 'btn_open_vip'",
        Button.class);
    // vp_title is typed as NoSlideViewPager, so the view with id vp_content must be that class or
    // a subclass.
    target.vp_title = Utils.findRequiredViewAsType(source,
        R.id.vp_content, "field 'vp_title'",
        NoSlideViewPager.class);
    target.tvRest = Utils.findRequiredViewAsType(source,
        R.id.tv_vip_rest, "field 'tvRest'",
        TextView.class);
    target.tv_vip_packet = Utils.findRequiredViewAsType(source,
        R.id.tv_vip_packet, "field 'tv_vip_packet'",
        TextView.class);
    target.rlGiftReduce = Utils.findRequiredViewAsType(source,
        R.id.rl_vip_reduce, "field 'rlGiftReduce'",
        RelativeLayout.class);
    target.imvGiftReduce = Utils.findRequiredViewAsType(source,
        R.id.imv_vip_reduce, "field 'imvGiftReduce'",
        ImageView.class);
    target.tvGiftNum = Utils.findRequiredViewAsType(source,
        R.id.tv_vip_gift_num, "field 'tvGiftNum'",
        TextView.class);
    target.rlGiftAdd = Utils.findRequiredViewAsType(source,
        R.id.rl_vip_add, "field 'rlGiftAdd'",
        RelativeLayout.class);
    target.imvGiftAdd = Utils.findRequiredViewAsType(source,
        R.id.imv_vip_add, "field 'imvGiftAdd'",
        ImageView.class);
    target.btnGiftGive = Utils.findRequiredViewAsType(source,
        R.id.btn_vip_give, "field 'btnGiftGive'",
        Button.class);
    target.rl_resolve_gift = Utils.findRequiredViewAsType(source,
        R.id.rl_resolve_gift, "field 'rl_resolve_gift'",
        RelativeLayout.class);
    target.rl_go_to_vip = Utils.findRequiredViewAsType(source,
        R.id.rl_go_to_vip, "field 'rl_go_to_vip'",
        RelativeLayout.class);
    target.tv_enter_buy_vip = Utils.findRequiredViewAsType(source,
        R.id.tv_enter_buy_vip, "field 'tv_enter_buy_vip'",
        TextView.class);
    target.tv_tip_buy_vip = Utils.findRequiredViewAsType(source,
        R.id.tv_tip_buy_vip, "field 'tv_tip_buy_vip'",
        TextView.class);
    target.iv_go_buy_vip = Utils.findRequiredViewAsType(source,
        R.id.iv_go_buy_vip, "field 'iv_go_buy_vip'",
        ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before clearing, so a repeated
    // unbind throws instead of running twice.
    GiftDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, field for field, so the dialog holds no
    // view references after unbinding. Any binding added above needs a matching line here.
    target.llRoot = null;
    target.tb_top = null;
    target.btn_open_vip = null;
    target.vp_title = null;
    target.tvRest = null;
    target.tv_vip_packet = null;
    target.rlGiftReduce = null;
    target.imvGiftReduce = null;
    target.tvGiftNum = null;
    target.rlGiftAdd = null;
    target.imvGiftAdd = null;
    target.btnGiftGive = null;
    target.rl_resolve_gift = null;
    target.rl_go_to_vip = null;
    target.tv_enter_buy_vip = null;
    target.tv_tip_buy_vip = null;
    target.iv_go_buy_vip = null;
  }
}
