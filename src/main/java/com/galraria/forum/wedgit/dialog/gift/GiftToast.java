/*
 * Shows a gift notice (sender avatar and name, gift name, cover and count) as a custom Toast at
 * the left edge, 15 dp in and vertically centred. The constructor inflates the layout, finds its
 * views and sets a long duration. show fills the views from the entity and displays the toast, so
 * the same instance can be shown again with the same data. The slide animation is set by reaching
 * into Toast's private window parameters through reflection.
 */
package com.galraria.forum.wedgit.dialog.gift;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galraria.forum.R;
import com.galraria.forum.entity.gift.GiftDisplayEntity;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.DraweeUtil;

import java.lang.reflect.Field;

public class GiftToast {

  private Toast mToast;
  private GiftDisplayEntity mDisplayEntity;

  private Context mContext;

  private SimpleDraweeView sdvUserAvatar;
  private TextView tvUserName;
  private TextView tvGiftName;
  private SimpleDraweeView sdvGiftCover;
  private TextView tvGiftNum;

  public GiftToast(Context context, GiftDisplayEntity entity){
    mContext = context;
    mToast = new Toast(context);
    // Inflated with no parent because the toast takes the view through setView.
    View layout = LayoutInflater.from(mContext).inflate(R.layout.layout_gift_toast, null, false);
        mToast.setView(layout);
        mToast.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL, AppUtils.dp2px(mContext,15), 0);
        mDisplayEntity = entity;

        sdvUserAvatar= (SimpleDraweeView) layout.findViewById(R.id.sdv_avatar);
        tvUserName= (TextView) layout.findViewById(R.id.tv_user_name);
        tvGiftName= (TextView) layout.findViewById(R.id.tv_gift_name);
        sdvGiftCover= (SimpleDraweeView) layout.findViewById(R.id.sdv_gift_cover);
        tvGiftNum= (TextView) layout.findViewById(R.id.tv_gift_num);

        mToast.setDuration(Toast.LENGTH_LONG);
        setAnimation(R.style.anim_left_toast);
      }

      public void show() {
        DraweeUtil.loadImage(sdvUserAvatar,Uri.parse(mDisplayEntity.getAvatar()));//头像
        tvUserName.setText(mDisplayEntity.getUserName());//用户昵称
        // Unlike GiftDisplayDialog, the gift name is shown without the send_gift prefix.
        tvGiftName.setText(mDisplayEntity.getGiftName());//礼物说明
        sdvGiftCover.setImageURI(Uri.parse(mDisplayEntity.getGiftCover()));//礼物图像
        tvGiftNum.setText("×"+mDisplayEntity.getGiftCount());//礼物数量
        mToast.show();
      }

      /**
       * 设置动画
       */
      private void setAnimation(int anim) {
        // Reads Toast's private mTN object, then that object's mParams layout parameters, and sets
        // their windowAnimations to the given style. A value of -1 skips the change. Any
        // reflection failure, such as a missing field, is printed and ignored, and the toast keeps
        // its default animation.
        Field field;
        try {
          field = mToast.getClass().getDeclaredField("mTN");
          field.setAccessible(true);
          Object obj = field.get(mToast);
          if (anim != -1) {
            field = obj.getClass().getDeclaredField("mParams");
            field.setAccessible(true);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) field.get(obj);
            params.windowAnimations = anim;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    }
