/*
 * A Butter Knife binding for LoginSmsActivity. The constructor finds each required view in source
 * by id and assigns it, type-checked, to the matching field on the activity. unbind clears every
 * field and drops the target. Construction comes first, and unbind may run only once.
 */
package com.galraria.forum.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galraria.forum.R;
import com.galraria.forum.wedgit.Button.VariableStateButton;
import com.galraria.forum.wedgit.WarningView;

/**
 * Binds LoginSmsActivity's views by the ids its @BindView fields name; its clicks are set in bindListeners.
 */
public class LoginSmsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; null marks the binding as released.
   */
  private LoginSmsActivity target;

  public LoginSmsActivity_ViewBinding(LoginSmsActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has the wrong type. A layout lacking any of these views therefore fails here at
    // bind time.
    target.tv_regist = Utils.findRequiredViewAsType(source, R.id.tv_regist, "field 'tv_regist'", TextView.class);
    target.tv_forget = Utils.findRequiredViewAsType(source, R.id.tv_forget, "field 'tv_forget'", TextView.class);
    target.rl_country = Utils.findRequiredViewAsType(source, R.id.rl_country, "field 'rl_country'", RelativeLayout.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    // The layout's btn_login must be a VariableStateButton, or the cast check fails.
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", VariableStateButton.class);
    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
    target.et_check = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'et_check'", EditText.class);
    target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.warningView = Utils.findRequiredViewAsType(source, R.id.warningView, "field 'warningView'", WarningView.class);
    target.tv_get_message = Utils.findRequiredViewAsType(source, R.id.tv_get_message, "field 'tv_get_message'", TextView.class);
    target.et_check_sms = Utils.findRequiredViewAsType(source, R.id.et_check_sms, "field 'et_check_sms'", EditText.class);
    target.imvBg = Utils.findRequiredViewAsType(source, R.id.imvBg, "field 'imvBg'", ImageView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.llPhone, "field 'llPhone'", LinearLayout.class);
    target.rlCheckSms = Utils.findRequiredViewAsType(source, R.id.rlCheckSms, "field 'rlCheckSms'", RelativeLayout.class);
    target.tv_password_login = Utils.findRequiredViewAsType(source, R.id.tv_password_login, "field 'tv_password_login'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be cleared after the shared reference is nulled.
    LoginSmsActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding no longer holds the activity.
    this.target = null;

    // Nulling each field lets the old views be garbage collected even when the activity lives on.
    target.tv_regist = null;
    target.tv_forget = null;
    target.rl_country = null;
    target.et_phone = null;
    target.btn_login = null;
    target.tv_country = null;
    target.tv_phone = null;
    target.rl_check = null;
    target.et_check = null;
    target.imv_check = null;
    target.rl_finish = null;
    target.warningView = null;
    target.tv_get_message = null;
    target.et_check_sms = null;
    target.imvBg = null;
    target.llPhone = null;
    target.rlCheckSms = null;
    target.tv_password_login = null;
  }
}
