/*
 * Shows a list of goods entries, each with an image, a title, price text and an optional colored
 * tag with a matching triangle arrow. setItems replaces the adapter's own copy of the list and
 * rebinds every row. onBindViewHolder reads one entry per position, derives the tag and arrow
 * colors from the entry's color string, loads a resized image over a randomly picked placeholder,
 * and sends a tap to AppUtils.openDirect.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miterix.imageloader.ImageLoader;
import com.galraria.forum.R;
import com.galraria.forum.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.StaticUtil;
import com.galraria.forum.wedgit.TriangleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GoodsAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private Random random;
    private List<InfoFlowGoodsEntity.ItemsBean> items;

    public GoodsAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsHolder(inflater.inflate(R.layout.item_goods_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsHolder goodsHolder = (GoodsHolder) holder;
        final InfoFlowGoodsEntity.ItemsBean item = items.get(position);
        // TextUtils.isEmpty is true for null as well as "", so either one hides both the tag and
        // the arrow. Holders are recycled, so the other branch must set both back to VISIBLE.
        if (TextUtils.isEmpty(item.getTag_text())) {
            goodsHolder.tag.setVisibility(View.GONE);
            goodsHolder.arrow.setVisibility(View.GONE);
        } else {
            goodsHolder.tag.setVisibility(View.VISIBLE);
            goodsHolder.arrow.setVisibility(View.VISIBLE);
            goodsHolder.tag.setText(item.getTag_text());
            int tagColor = parseTagColor(item);
            goodsHolder.tag.setBackgroundColor(tagColor);
            // The arrow keeps the tag's hue and saturation but gets a fixed brightness.
            goodsHolder.arrow.setColor(lightenColor(tagColor));
        }

        goodsHolder.title.setText(item.getTitle());
        goodsHolder.desc.setText(item.getPrice());
        loadImage(goodsHolder.image, item.getImage());
        goodsHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored whenever AppUtils.isFastClick() reports true.
                if (AppUtils.isFastClick()) {
                    return;
                }
                AppUtils.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }

    /**
     * A string that contains '#' anywhere is parsed as it is; otherwise '#' is prefixed, so
     * "ff5c36" becomes "#ff5c36". Any exception falls back to the color_ff5c36 resource. That
     * includes a null color string or text that Color.parseColor rejects.
     */
    private int parseTagColor(InfoFlowGoodsEntity.ItemsBean item) {
        int tagColor;
        try {
            if (item.getTag_color().contains("#")) {
                tagColor = Color.parseColor(item.getTag_color());
            } else {
                tagColor = Color.parseColor("#" + item.getTag_color());
            }
        } catch (Exception e) {
            tagColor = context.getResources().getColor(R.color.color_ff5c36);
        }
        return tagColor;
    }

    /**
     * Whatever the input brightness, the HSV value becomes 0.6, and HSVToColor(float[]) returns an
     * opaque color. For example, pure red 0xFFFF0000 has hue 0, saturation 1 and value 1. It comes
     * out as 0xFF990000, since 0.6 × 255 = 153 = 0x99.
     */
    private int lightenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv); // convert to hsv
        hsv[2] = 0.6f; //Set the brightness to 60%
        color = Color.HSVToColor(hsv);
        return color;
    }

    /**
     * The entries are copied into the adapter's own list, so changes to the caller's list show
     * only after another call. The argument must not be null.
     */
    public void setItems(List<InfoFlowGoodsEntity.ItemsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    private void loadImage(SimpleDraweeView simpleDraweeView, String uri) {
        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // One of the first seven placeholder drawables is chosen at random on each bind, so a
        // rebound row may get a different one. The same drawable is used when loading fails.
        Drawable drawable = StaticUtil.placeholderDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        // Appending "" turns a null uri into the text "null". The image is requested at 200 by
        // 200.
        ImageLoader.displayResized(simpleDraweeView, uri + "", 200, 200);
    }

    @Override
    public int getItemViewType(int position) {
        return 1006;
    }


    class GoodsHolder extends RecyclerView.ViewHolder {
        TextView title, desc;
        SimpleDraweeView image;
        TextView tag;
        TriangleView arrow;
        View rootView;

        public GoodsHolder(View itemView) {
            super(itemView);
            desc = (TextView) itemView.findViewById(R.id.tv_desc);
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            tag = (TextView) itemView.findViewById(R.id.tv_subscript);
            arrow = (TriangleView) itemView.findViewById(R.id.iv_arrow);
            rootView = itemView;
        }
    }
}
