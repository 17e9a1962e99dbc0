/*
 * Backs a paged RecyclerView list of red packets that always ends in one footer row. The footer is
 * drawn by BaseViewHolder.bindFooter from footerStatus and the Handler. Callers fill the list with
 * setRedPackets, add pages with appendRedPackets and change the footer with setFooterStatus. They
 * patch single packets, matched by user_envelope_id, after a status change or an open. Positions
 * below the list size are packet rows and the last position is the footer.
 */
package com.galraria.forum.activity.My.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.my.OpenRedPacketEntity;
import com.galraria.forum.entity.my.RedPacketListEntity;

import java.util.ArrayList;
import java.util.List;

public class RedPacketAdapter extends RecyclerView.Adapter {

    private Context context;
    private Handler handler;

    /**
     * View type codes returned by getItemViewType; any value other than TYPE_ITEM inflates the
     * footer layout.
     */
    private static int TYPE_ITEM = 0x1;
    private static int TYPE_FOOTER = 0x2;
    // initial footer state code
    private int footerStatus = 1104;

    /**
     * Adapter-owned backing list; setRedPackets and appendRedPackets copy the caller's elements
     * into it rather than keeping the caller's list object.
     */
    List<RedPacketListEntity.RedPacketEntity> redPacketList = new ArrayList<>();

    public RedPacketAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_red_packet, parent, false);
            RedPacketViewHolder holder = new RedPacketViewHolder(view, context);
            return holder;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With 3 packets getItemCount is 4 and position 3
        // is the footer; with an empty list, position 0 is.
        if (position == getItemCount() - 1){
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_ITEM) {
            RedPacketViewHolder redPacketViewHolder = (RedPacketViewHolder) holder;
            // Item positions are always below redPacketList.size(), so this get stays in range.
            redPacketViewHolder.bindData(context, redPacketList.get(position));
        } else {
            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            baseViewHolder.bindFooter(footerStatus, handler);
        }
    }

    @Override
    public int getItemCount() {
        // The +1 reserves the footer row even when no packets are loaded.
        return redPacketList.size() + 1;
    }

    public void setFooterStatus(int status) {
        this.footerStatus = status;
        // Rebinds only the footer row, so packet rows are not redrawn.
        notifyItemChanged(getItemCount() - 1);
    }

    public int getFooterStatus() {
        return this.footerStatus;
    }

    public void setRedPackets(List<RedPacketListEntity.RedPacketEntity> redPacketList) {
        this.redPacketList.clear();
        this.redPacketList.addAll(redPacketList);
        notifyDataSetChanged();
    }

    public void appendRedPackets(List<RedPacketListEntity.RedPacketEntity> redPacketList) {
        int lastSize = this.redPacketList.size();
        this.redPacketList.addAll(redPacketList);
        // Inserts at the old size, where the footer sat: with 10 packets and 5 appended, rows 10
        // to 14 are new and the footer moves to 15.
        notifyItemRangeInserted(lastSize, redPacketList.size());
    }

    public void updateRedPacketStatus(int getUserEnvelopeId, int status) {
        for (int position = 0; position < redPacketList.size(); position ++) {
            RedPacketListEntity.RedPacketEntity redPacket = redPacketList.get(position);
            // Linear search by envelope id; only the first match is updated and an unknown id
            // changes nothing.
            if (redPacket.getUser_envelope_id() == getUserEnvelopeId) {
                redPacket.setStatus(status);
                notifyItemChanged(position);
                return;
            }
        }
    }

    public void updateRedPacketOpened(OpenRedPacketEntity.RedPacketContentEntity entity) {
        for (int position = 0; position < redPacketList.size(); position++) {
            RedPacketListEntity.RedPacketEntity redPacket = redPacketList.get(position);
            if (redPacket.getUser_envelope_id() == entity.getUser_envelope_id()) {
                redPacket.setStatus(entity.getStatus());
                redPacket.setOpen_time(entity.getOpen_time());
                // Status and open time are always copied, but reward and contact fields only when
                // the response carries an item.
                if (entity.getItem() != null) {
                    redPacket.setReward(entity.getItem().getUnion_name());
                    redPacket.setReal_linkman(entity.getItem().getReal_linkman());
                    redPacket.setReal_tel(entity.getItem().getReal_tel());
                    redPacket.setReal_address(entity.getItem().getReal_address());
                    // The boolean flag is stored as the integer 1 or 0 that the list entity uses.
                    if (entity.getItem().isHas_real_code()) {
                        redPacket.setReal_code(1);
                    } else {
                        redPacket.setReal_code(0);
                    }

                    redPacket.setActive_time(entity.getItem().getActive_time());
                }

                notifyItemChanged(position);
                return;
            }
        }
    }
}
