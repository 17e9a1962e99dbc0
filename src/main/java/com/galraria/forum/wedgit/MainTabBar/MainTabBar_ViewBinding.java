/*
 * ButterKnife binding for MainTabBar that fills its annotated view fields from the inflated layout
 * and clears them again on unbind. Each lookup uses findRequiredViewAsType, which fails when an id
 * is missing or the view has a different type. The field-name strings are used only in those
 * failure messages. Unbinding nulls every field, and the target reference marks whether the
 * binding is still active.
 */
package com.galraria.forum.wedgit.MainTabBar;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galraria.forum.R;
import com.galraria.forum.wedgit.doubleclick.DoubleTapImageView;
import com.galraria.forum.wedgit.doubleclick.DoubleTapTextView;

public class MainTabBar_ViewBinding implements Unbinder {

	public MainTabBar_ViewBinding(MainTabBar target, View source) {
		this.target = target;

		target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
		target.imvLeft = Utils.findRequiredViewAsType(source, R.id.imv_left, "field 'imvLeft'", ImageView.class);
		target.sdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'sdvAvatar'", SimpleDraweeView.class);
		target.flLeft = Utils.findRequiredViewAsType(source, R.id.fl_left, "field 'flLeft'", FrameLayout.class);
		target.imvCenterLogo = Utils.findRequiredViewAsType(source, R.id.imv_center_logo, "field 'imvCenterLogo'", DoubleTapImageView.class);
		target.tvCenterLogo = Utils.findRequiredViewAsType(source, R.id.tv_center_logo, "field 'tvCenterLogo'", DoubleTapTextView.class);
		target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
		target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
		target.rightView = Utils.findRequiredViewAsType(source, R.id.rightView, "field 'rightView'", MainTabBarRightView.class);
		target.flCenter = Utils.findRequiredViewAsType(source, R.id.fl_center, "field 'flCenter'", FrameLayout.class);
	}

	@Override
	public void unbind() {
		MainTabBar target = this.target;
		// A second unbind throws, so this binding can only be cleared once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.clRoot = null;
		target.imvLeft = null;
		target.sdvAvatar = null;
		target.flLeft = null;
		target.imvCenterLogo = null;
		target.tvCenterLogo = null;
		target.rlFinish = null;
		target.tvSearch = null;
		target.rightView = null;
		target.flCenter = null;
	}

	/**
	 * Non-null from construction until unbind; null marks the bindings as cleared.
	 */
	private MainTabBar target;
}
