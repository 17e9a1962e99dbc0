/*
 * Connects RegistIdentifyPhoneActivity's annotated fields and click handler to views found in a
 * root view, and undoes that on unbind. The constructor looks up each view by id and assigns it to
 * the target, throwing through Utils if a required view is missing or of the wrong type. For the
 * five clickable views it keeps a reference and attaches a debouncing listener that forwards to
 * target.onClick. unbind nulls the target's fields, detaches those listeners, and can run only
 * once.
 */
package com.galraria.forum.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galraria.forum.R;
import com.galraria.forum.wedgit.Button.VariableStateButton;
import com.galraria.forum.wedgit.WarningView;

public class RegistIdentifyPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  private RegistIdentifyPhoneActivity target;

  /**
   * Kept only so unbind can remove the click listeners it attached.
   */
  private View viewSelectCountry;
  private View viewNext;
  private View viewService;
  private View viewFinish;
  private View viewPrivacy;

  /**
   * source is the root view searched by id. Each description string is used in the error message
   * when a lookup fails.
   */
  public RegistIdentifyPhoneActivity_ViewBinding(final RegistIdentifyPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.et_national_phone, "field 'mPhoneEditText'", EditText.class);
    target.mWarningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'mWarningView'", WarningView.class);
    target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
    target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
    target.et_check = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'et_check'", EditText.class);
    // One local view is reused for each clickable lookup before it is stored in the matching field
    // below.
    view = Utils.findRequiredView(source, R.id.rl_select_country, "field 'rl_select_country' and method 'onClick'");
    target.rl_select_country = Utils.castView(view, R.id.rl_select_country, "field 'rl_select_country'", RelativeLayout.class);
    viewSelectCountry = view;
    // The debouncing listener drops rapid repeat taps before forwarding the view to
    // target.onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
    target.tv_country_code = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tv_country_code'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", VariableStateButton.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rl_national_phone = Utils.findRequiredViewAsType(source, R.id.rl_national_phone, "field 'rl_national_phone'", RelativeLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_service, "field 'tv_service' and method 'onClick'");
    target.tv_service = Utils.castView(view, R.id.tv_service, "field 'tv_service'", TextView.class);
    viewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imvBg = Utils.findRequiredViewAsType(source, R.id.imv_bg, "field 'imvBg'", ImageView.class);
    // rl_finish and tv_privacy have no field on the target, so only the listener is attached and
    // remembered.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClick'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegistIdentifyPhoneActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEditText = null;
    target.mWarningView = null;
    target.rl_check = null;
    target.imv_check = null;
    target.et_check = null;
    target.rl_select_country = null;
    target.tv_country = null;
    target.tv_country_code = null;
    target.next = null;
    target.rl_national_phone = null;
    target.etPhone = null;
    target.tv_service = null;
    target.tvTitle = null;
    target.imvBg = null;

    // Removing the listeners lets the views stop forwarding clicks to the released activity.
    viewSelectCountry.setOnClickListener(null);
    viewSelectCountry = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewService.setOnClickListener(null);
    viewService = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
  }
}
