/*
 * Displays gift items, each a count text and a resized picture. The adapter keeps its own list.
 * setGifts replaces the contents of that list wholesale and refreshes the view, and binding reads
 * only from it.
 */
package com.galraria.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miterix.imageloader.ImageLoader;
import com.galraria.forum.R;
import com.galraria.forum.entity.my.HeadGiftsItemEntity;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter {

    private List<HeadGiftsItemEntity> gifts;
    private Context context;

    public GiftAdapter(Context context) {
        this.context = context;
        // The adapter owns this list. Callers' lists are copied into it, so later changes to the
        // caller's list do not reach the display until setGifts is called again.
        this.gifts = new ArrayList<HeadGiftsItemEntity>();
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            HeadGiftsItemEntity itemEntity = gifts.get(position);
            GiftViewHolder giftViewHolder = (GiftViewHolder) holder;
            giftViewHolder.countView.setText(itemEntity.getText());
            // Concatenating with an empty string turns the picture value into a String. The image
            // is requested at 100 by 100.
            ImageLoader.displayResized(giftViewHolder.icon, itemEntity.getPic() + "", 100, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGifts(List<HeadGiftsItemEntity> gifts) {
        // A null list is ignored and leaves the current gifts in place. Otherwise the contents are
        // replaced and the whole list is redrawn.
        if (gifts != null) {
            this.gifts.clear();
            this.gifts.addAll(gifts);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView icon;
        TextView countView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            countView = (TextView) itemView.findViewById(R.id.tv_num);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_gift);
        }
    }
}
