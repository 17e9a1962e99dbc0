/*
 * Fills one red packet row with a title, a status line and a prize line that shows only once the
 * packet is opened. Status 0 means unopened. Any other value is treated as opened, shows the open
 * time, and leaves the row without a click action.
 */
package com.galraria.forum.activity.My.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galraria.forum.R;
import com.galraria.forum.entity.my.RedPacketListEntity;
import com.galraria.forum.wedgit.dialog.RedPacketDialog.OpenRedPacketDialog;

/**
 * 一个红包:名称与状态;拆开后是奖品、联系人与兑换码。点未拆的红包弹出拆红包
 */
public class RedPacketViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleText;
    private final TextView statusText;
    private final TextView prizeText;

    public RedPacketViewHolder(View itemView, Context context) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tv_red_packet_title);
        statusText = itemView.findViewById(R.id.tv_red_packet_status);
        prizeText = itemView.findViewById(R.id.tv_red_packet_prize);
    }

    public void bindData(final Context context, final RedPacketListEntity.RedPacketEntity redPacket) {
        titleText.setText(redPacket.title);
        statusText.setText(redPacket.status == 0 ? "未拆" : "已拆 " + redPacket.open_time);
        prizeText.setVisibility(redPacket.status == 0 ? View.GONE : View.VISIBLE);
        // This text is built on every bind, even while hidden, and the exchange-code label is
        // added only when real_code is 1.
        prizeText.setText(redPacket.reward + "  " + redPacket.real_linkman + " " + redPacket.real_tel + " " + redPacket.real_address
                + (redPacket.real_code == 1 ? "  兑换码" : "") + "  有效期至" + redPacket.active_time);
        // Passing null for opened packets clears a listener left over from an earlier bind of a
        // recycled row.
        itemView.setOnClickListener(redPacket.status != 0 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context passed to bindData must be a FragmentActivity, or this cast throws.
                OpenRedPacketDialog.newInstance(redPacket.getUser_envelope_id()).show(((FragmentActivity) context).getSupportFragmentManager(), "open_red_packet");
            }
        });
    }
}
