/*
 * Connects PersonDetailActivity's view fields to views found under a root, and sends clicks from
 * nine views to the activity's onClick. The constructor does every lookup at once, so a missing id
 * or a view of the wrong type fails at bind time instead of at first use. unbind reverses this: it
 * clears the stored target, sets each field to null and removes the click listeners. It must run
 * at most once; a second call throws IllegalStateException.
 */
package com.galraria.forum.activity.My;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galraria.forum.R;

/**
 * Binds PersonDetailActivity's views by the ids its @BindView fields name, and routes its @OnClick rows to onClick.
 */
public class PersonDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PersonDetailActivity target;

  /**
   * Kept so unbind removes exactly the listeners set here; the array holds the nine click sources
   * in the order they are looked up.
   */
  private View[] clickViews;

  public PersonDetailActivity_ViewBinding(final PersonDetailActivity target, View source) {
    this.target = target;
    // Each lookup is required: if the id is absent or the view is not the given class, Butterknife
    // throws, and the message includes the quoted description naming the field.
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", SimpleDraweeView.class);
    target.signature_view = Utils.findRequiredViewAsType(source, R.id.signature_view, "field 'signature_view'", RelativeLayout.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.rl_item_chat = Utils.findRequiredViewAsType(source, R.id.rl_item_chat, "field 'rl_item_chat'", RelativeLayout.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.phone_view = Utils.findRequiredViewAsType(source, R.id.phone_view, "field 'phone_view'", RelativeLayout.class);
    target.birthday_view = Utils.findRequiredViewAsType(source, R.id.birthday_view, "field 'birthday_view'", RelativeLayout.class);
    target.v_short_line = Utils.findRequiredViewAsType(source, R.id.v_short_line, "field 'v_short_line'", View.class);
    target.v_long_line = Utils.findRequiredViewAsType(source, R.id.v_long_line, "field 'v_long_line'", View.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_register_time = Utils.findRequiredViewAsType(source, R.id.tv_register_time, "field 'tv_register_time'", TextView.class);
    target.tv_register_name = Utils.findRequiredViewAsType(source, R.id.tv_register_name, "field 'tv_register_name'", TextView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.register_time = Utils.findRequiredViewAsType(source, R.id.register_time, "field 'register_time'", RelativeLayout.class);
    target.tv_percent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tv_percent'", TextView.class);
    target.ll_auth_list = Utils.findRequiredViewAsType(source, R.id.ll_auth_list, "field 'll_auth_list'", LinearLayout.class);
    // Field names do not always match ids: the id rl_username binds to rlUsername, and rl_address
    // below binds to rlAddress.
    target.rlUsername = Utils.findRequiredViewAsType(source, R.id.rl_username, "field 'rlUsername'", RelativeLayout.class);
    target.imvUserNameForward = Utils.findRequiredViewAsType(source, R.id.imvUserNameForward, "field 'imvUserNameForward'", ImageView.class);
    target.tvRename = Utils.findRequiredViewAsType(source, R.id.tvRename, "field 'tvRename'", TextView.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tvPhoneNum, "field 'tvPhoneNum'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    // Nine click sources. Five of them (birthday_view, rl_username, signature_view, phone_view,
    // rl_address) are also bound fields; rl_finish, avatar_view, nickname_view and gender_view are
    // looked up only for clicks. The activity's onClick therefore has to tell them apart by the
    // view's id.
    clickViews = new View[]{Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'"), Utils.findRequiredView(source, R.id.avatar_view, "method 'onClick'"), Utils.findRequiredView(source, R.id.birthday_view, "method 'onClick'"), Utils.findRequiredView(source, R.id.nickname_view, "method 'onClick'"), Utils.findRequiredView(source, R.id.rl_username, "method 'onClick'"), Utils.findRequiredView(source, R.id.gender_view, "method 'onClick'"), Utils.findRequiredView(source, R.id.signature_view, "method 'onClick'"), Utils.findRequiredView(source, R.id.phone_view, "method 'onClick'"), Utils.findRequiredView(source, R.id.rl_address, "method 'onClick'")};
    for (View view : clickViews) {
      // Butterknife's debouncing listener ignores further clicks on any such listener until the
      // main thread re-enables them, so a quick double tap calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Uses the final constructor parameter, not this.target, so it keeps working after
          // unbind nulls the field; unbind removes these listeners so that no call arrives
          // afterwards.
          target.onClick(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // A local copy lets the field be cleared before the fields are nulled, while the check below
    // stops a second unbind.
    PersonDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be collected while the activity object itself lives
    // on.
    target.btn_next = null;
    target.img_head = null;
    target.signature_view = null;
    target.tv_signature = null;
    target.rl_item_chat = null;
    target.tv_gender = null;
    target.phone_view = null;
    target.birthday_view = null;
    target.v_short_line = null;
    target.v_long_line = null;
    target.tv_username = null;
    target.tv_register_time = null;
    target.tv_register_name = null;
    target.tv_level = null;
    target.tvPhone = null;
    target.tv_birthday = null;
    target.register_time = null;
    target.tv_percent = null;
    target.ll_auth_list = null;
    target.rlUsername = null;
    target.imvUserNameForward = null;
    target.tvRename = null;
    target.rlAddress = null;
    target.tvPhoneNum = null;
    target.tv_nickname = null;
    // Removing the listeners breaks the link from each view back to the activity through the
    // anonymous listener.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
