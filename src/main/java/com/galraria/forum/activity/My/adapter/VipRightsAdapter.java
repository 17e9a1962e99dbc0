/*
 * Shows a single fixed row of VIP rights inflated from item_rv_vip_rights. The holder looks up the
 * icon and text views, but onBindViewHolder sets nothing on them, so the row shows whatever the
 * layout itself defines.
 */
package com.galraria.forum.activity.My.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galraria.forum.R;

public class VipRightsAdapter extends RecyclerView.Adapter<VipRightsAdapter.VipRightsViewHolder> {

    private Context context;
    /**
     * Created once from the constructor's context and reused for every inflation.
     */
    private LayoutInflater inflater;

    public VipRightsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public VipRightsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_vip_rights, parent, false);
        VipRightsViewHolder holder = new VipRightsViewHolder(view);
        return holder;
    }

    /**
     * Binding is empty, so new or rebound holders keep the layout's own content.
     */
    @Override
    public void onBindViewHolder(VipRightsViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Always exactly one row, independent of any data.
        return 1;
    }

    public class VipRightsViewHolder extends RecyclerView.ViewHolder {

        private ImageView checkInfoIcon;
        private ImageView meetingIcon;
        private ImageView giftIcon;
        private TextView checkInfoText;
        private TextView meetingText;
        private TextView giftText;
        private ImageView managerIcon;
        private TextView managerText;

        /**
         * Finds the four icon and text pairs once per inflated row, ready for binding code to set
         * them.
         */
        public VipRightsViewHolder(View itemView) {
            super(itemView);
            checkInfoIcon = (ImageView) itemView.findViewById(R.id.iv_check_jiaoyou_info);
            meetingIcon = (ImageView) itemView.findViewById(R.id.iv_meeting_times);
            giftIcon = (ImageView) itemView.findViewById(R.id.iv_discount_gift);
            checkInfoText = (TextView) itemView.findViewById(R.id.tv_check_jiaoyou_info);
            meetingText = (TextView) itemView.findViewById(R.id.tv_meeting_times);
            giftText = (TextView) itemView.findViewById(R.id.tv_discount_gift);
            managerIcon = (ImageView) itemView.findViewById(R.id.iv_manager_message);
            managerText = (TextView) itemView.findViewById(R.id.tv_manager_message);
        }
    }
}
