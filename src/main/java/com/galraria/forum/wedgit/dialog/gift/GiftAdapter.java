/*
 * Fills a RecyclerView list of gifts with each gift's cover, name and price, and ties each row to
 * the shared GiftSelectionManager. A tap on a row passes its gift to select. The manager then
 * calls every registered listener, and each row's listener either highlights its own row
 * (selection background, lift, optional popularity label, looping pulse) or resets it. Listeners
 * are keyed by gift id, so a later bind for the same id replaces the earlier listener.
 */
package com.galraria.forum.wedgit.dialog.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.gift.GiftDialogEntity;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.UserManager;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter {
  private Context context;
  private List<GiftDialogEntity> gifts = new ArrayList<>();

  public GiftAdapter(Context context, List<GiftDialogEntity> gifts) {
    this.context = context;
    // The caller's list replaces the empty default by reference, and getItemCount and bindItem
    // read it directly.
    this.gifts = gifts;
  }

  @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((BaseViewHolder) holder, position);
  }


  @Override public int getItemCount() {
    return gifts.size();
  }

  public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
    // Inflated with attachToRoot false so that the RecyclerView attaches the row itself.
    View view = LayoutInflater.from(context).inflate(R.layout.item_send_gift, parent, false);
    return new BaseViewHolder(view);
  }

  public void bindItem(final BaseViewHolder holder, int position) {
    final GiftDialogEntity gift = gifts.get(position);
    holder.setImageUrl(R.id.sdv_gift, gift.getCover());
    holder.setText(R.id.tv_gift_name, gift.getName());
    // The price text depends on type: 0 shows a fixed label, 1 shows the gold amount followed by
    // the current user's gold unit, and 2 shows the cash amount with a currency suffix. Any other
    // type leaves the view's existing text unchanged.
    if (gift.getType() == 0) {
      holder.setText(R.id.tv_gift_price, "免费");
    } else if (gift.getType() == 1) {
      //金币
      holder.setText(R.id.tv_gift_price, gift.getGold() + UserManager.getInstance().getGoldUnit());
    } else if (gift.getType() == 2) {
      //金额
      holder.setText(R.id.tv_gift_price, gift.getCash() + "元");
    }

    // Each scale animator runs 1.0 to 1.1 and back to 1.0 and repeats forever, so the cover pulses
    // to 110% until the set is cancelled.
    ObjectAnimator size_add_x =
        ObjectAnimator.ofFloat(holder.getView(R.id.sdv_gift), "scaleX", 1.0f, 1.1f, 1.0f);
    size_add_x.setRepeatCount(ObjectAnimator.INFINITE);
    ObjectAnimator size_add_y =
        ObjectAnimator.ofFloat(holder.getView(R.id.sdv_gift), "scaleY", 1.0f, 1.1f, 1.0f);
    size_add_y.setRepeatCount(ObjectAnimator.INFINITE);

    // setDuration on the set applies 2000 ms to each child, so one pulse takes two seconds. The
    // set is only started or cancelled from the listener below.
    final AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(2000);
    animatorSet.playTogether(size_add_x, size_add_y);
    // Tapping selects this gift. Tapping the gift that is already selected makes the manager call
    // onClear instead.
    holder.convertView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        GiftSelectionManager.getInstance().select(gift);
      }
    });

    GiftSelectionManager.getInstance()
        .addListener(gift.getGid(), new GiftSelectionManager.SelectionListener() {
          @Override public void onSelectionChanged(GiftDialogEntity now) {
            // Rows are matched by gid rather than by object identity.
            if (now != null && now.getGid() == gift.getGid()) {
              holder.setVisible(R.id.bg_selected, true);
              // A nonzero hot value shows the popularity label and lifts the gift 12 dp. A
              // positive value gets an explicit plus, so hot 5 gives the label followed by +5,
              // while -3 already carries its sign. With hot 0 the label is hidden and the lift is
              // 7 dp.
              if (gift.getHot() != 0) {
                holder.setVisible(R.id.tv_popularity, true);
                if (gift.getHot() > 0) {
                  holder.setText(R.id.tv_popularity,
                      context.getString(R.string.popularity) + "+" + gift.getHot());
                } else {
                  holder.setText(R.id.tv_popularity,
                      context.getString(R.string.popularity) + gift.getHot());
                }
                holder.getView(R.id.ll_gift).setTranslationY(-AppUtils.dp2px(context, 12));
              } else {
                holder.setVisible(R.id.tv_popularity, false);
                holder.getView(R.id.ll_gift).setTranslationY(-AppUtils.dp2px(context, 7));
              }
              animatorSet.start();
            } else {
              // Any other selection, including null, returns the row to its resting state and
              // stops the pulse.
              holder.getView(R.id.ll_gift).setTranslationY(0);
              holder.setVisible(R.id.bg_selected, false);
              holder.hide(R.id.tv_popularity);
              animatorSet.cancel();
            }
          }

          @Override public void onClear() {
            holder.getView(R.id.ll_gift).setTranslationY(0);
            holder.setVisible(R.id.bg_selected, false);
            holder.hide(R.id.tv_popularity);
            animatorSet.cancel();
          }
        });
  }

}
