/*
 * A non-modal dialog fragment that shows one incoming gift notice (sender avatar and name, gift
 * name, cover and count) at the left edge of the screen. Callers pass the entity and a slot index
 * to setData before showing, and the slot shifts the window vertically so that several notices can
 * stack. show adds the fragment and dismiss removes it, each through a transaction that allows
 * state loss and each doing nothing if the fragment is already in the wanted state.
 */
package com.galraria.forum.wedgit.dialog.gift;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galraria.forum.R;
import com.galraria.forum.base.BaseDialogFragment;
import com.galraria.forum.entity.gift.GiftDisplayEntity;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.DraweeUtil;

public class GiftDisplayDialog extends BaseDialogFragment {

  private GiftDisplayEntity displayEntity;
  /**
   * Slot index from setData, multiplied by 55 dp to give the window's vertical offset.
   */
  private int position = 0;
  @BindView(R.id.sdv_avatar) SimpleDraweeView sdvAvatar;
  @BindView(R.id.tv_user_name) TextView tvUserName;
  @BindView(R.id.tv_gift_name) TextView tvGiftName;
  @BindView(R.id.sdv_gift_cover) SimpleDraweeView sdvGiftCover;
  @BindView(R.id.tv_gift_num) TextView tvGiftNum;

  @Override protected int getLayoutId() {
    return R.layout.layout_gift_toast;
  }

  @Override protected void bindData() {
    // Without an entity, the views keep their layout defaults.
    if (null != displayEntity) {
      DraweeUtil.loadImage(sdvAvatar,Uri.parse(displayEntity.getAvatar()));
      tvUserName.setText(displayEntity.getUserName());
      // The gift line is the send_gift string followed directly by the gift name. The count is
      // prefixed by a multiplication sign, so a count of 3 shows ×3.
      tvGiftName.setText(getString(R.string.send_gift)+displayEntity.getGiftName());
      sdvGiftCover.setImageURI(Uri.parse(displayEntity.getGiftCover()));
      tvGiftNum.setText("×"+displayEntity.getGiftCount());
    }
  }

  @Override protected void configureWindow(Dialog dialog) {
    // Assigning flags replaces all existing window flags. The window takes no focus, and touches
    // outside it pass to the windows behind.
    dialog.getWindow().getAttributes().flags =
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    dialog.getWindow().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    dialog.getWindow().getAttributes().x= AppUtils.dp2px(getContext(),15);
    // Offset from the vertically centred position: slot 0 adds nothing and slot 2 adds 110 dp.
    dialog.getWindow().getAttributes().y= AppUtils.dp2px(getContext(),55)*position;
    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND
        | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    dialog.getWindow().setWindowAnimations(R.style.anim_left_toast);
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override protected void initViews() {

  }

  public void setData(GiftDisplayEntity entity,int position){
    displayEntity=entity;
    this.position=position;
  }

  public void show(FragmentManager manager) {
    FragmentTransaction ft = manager.beginTransaction();
    // The fragment is added with its class simple name as tag and committed with state loss
    // allowed. A fragment that is already added is left alone.
    if (!isAdded()) {
      ft.add(this, getClass().getSimpleName());
      ft.commitAllowingStateLoss();
    }
  }

  @Override public void dismiss() {
    // Replaces the base dismiss with a plain fragment removal. With no fragment manager it returns
    // without doing anything.
    if (getFragmentManager()==null){
      return;
    }
    FragmentTransaction ft= getFragmentManager().beginTransaction();
    if (isAdded()){
      ft.remove(this);
      ft.commitAllowingStateLoss();
    }
  }

  @Override protected void initListeners() {

  }

  @Override public void onDismiss (DialogInterface dialog) {
    super.onDismiss(dialog);
  }

}
