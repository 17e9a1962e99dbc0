/*
 * Shows a row of picture tiles, each with an image, a title, a tinted cover and an optional badge,
 * and can also show them as blank placeholders. setItems copies the entries and sets the
 * placeholder mode for all rows. Binding either blanks the text and cover or fills them, loads the
 * image, and picks the badge from the entry's subscript code. A tap opens the entry's target; when
 * openDirect returns 0, a subscript-1 badge is marked seen.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miterix.imageloader.ImageLoader;
import com.galraria.forum.R;
import com.galraria.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.ItemClickTracker;
import com.galraria.forum.util.StaticUtil;

import java.util.ArrayList;
import java.util.List;

public class PictureSlipAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<InfoFlowPictureSlipEntity.ItemsBean> items;
    /**
     * 是否显示为占位符
     */
    private boolean placeholder = false;

    public PictureSlipAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureSlipHolder(inflater.inflate(R.layout.item_picture_slip_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PictureSlipHolder pictureSlipHolder = (PictureSlipHolder) holder;
        final InfoFlowPictureSlipEntity.ItemsBean item = items.get(position);
        if (placeholder) {
            pictureSlipHolder.cover.setVisibility(View.GONE);
            pictureSlipHolder.title.setText("");
        } else {
            pictureSlipHolder.cover.setVisibility(View.VISIBLE);
            // Backgrounds cycle by position. With four backgrounds, position 9 gets index 9 % 4 =
            // 1.
            pictureSlipHolder.cover.setBackgroundResource(StaticUtil.coverBackgrounds[position % StaticUtil.coverBackgrounds.length]);
            pictureSlipHolder.title.setText(item.getTitle());
        }

        // The image loads in both modes. loadImage chooses a flat color or a drawable as the
        // placeholder depending on the mode.
        loadImage(pictureSlipHolder.image, item.getIcon(), position);

        // Subscript 1 shows its badge until AppUtils.isSubscriptClicked reports the id as seen.
        // Subscript 2 always shows its badge. Any other value hides the badge, which also clears
        // one left on a recycled holder.
        if (item.getSubscript() == 1) {
            if (AppUtils.isSubscriptClicked(item.getId())) {
                pictureSlipHolder.subscript.setVisibility(View.GONE);
            } else {
                pictureSlipHolder.subscript.setVisibility(View.VISIBLE);
                pictureSlipHolder.subscript.setText("最新");
            }
        } else if (item.getSubscript() == 2) {
            pictureSlipHolder.subscript.setVisibility(View.VISIBLE);
            pictureSlipHolder.subscript.setText("最热");
        } else {
            pictureSlipHolder.subscript.setVisibility(View.GONE);
        }

        pictureSlipHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick()) {
                    return;
                }
                // Only a return of 0 marks the badge seen. The id is saved, the entry's subscript
                // is set to 0, and the row is rebound. The badge then disappears at once, and the
                // saved id keeps it hidden on later binds.
                int direct = AppUtils.openDirect(context, item.getDirect(), item.getNeed_login());
                if (direct == 0) {
                    if (item.getSubscript() == 1) {
                        AppUtils.saveSubscriptClicked(item.getId());
                        item.setSubscript(0);
                        notifyItemChanged(position);
                    }
                }
                // The click is recorded for every tap that passes the fast-click check, whatever
                // openDirect returned.
                ItemClickTracker.getInstance().recordClick(item.getId());
            }
        });
    }

    /**
     * The mode applies to every row until the next call. The items must not be null; they are
     * copied into the adapter's own list.
     */
    public void setItems(List<InfoFlowPictureSlipEntity.ItemsBean> items, boolean placeholder) {
        this.placeholder = placeholder;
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

    @Override
    public int getItemViewType(int position) {
        return 1001;
    }

    /**
     * In placeholder mode, both the loading and failure images are the color_ddddddd resource.
     * Otherwise the drawable index is the position modulo the length of coverBackgrounds, so a
     * tile keeps the same placeholder across rebinds. The image is requested at 400 by 400.
     */
    private void loadImage(SimpleDraweeView simpleDraweeView, String uri, int position) {
        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        if (placeholder) {
            hierarchy.setPlaceholderImage(R.color.color_ddddddd);
            hierarchy.setFailureImage(R.color.color_ddddddd);
        } else {
            Drawable drawable = StaticUtil.placeholderDrawables[position % StaticUtil.coverBackgrounds.length];
            hierarchy.setPlaceholderImage(drawable);
            hierarchy.setFailureImage(drawable);
        }
        ImageLoader.displayResized(simpleDraweeView, uri + "", 400, 400);
    }

    class PictureSlipHolder extends RecyclerView.ViewHolder {
        ConstraintLayout rootLayout;
        SimpleDraweeView image;
        TextView title;
        TextView subscript;
        View cover;

        public PictureSlipHolder(View itemView) {
            super(itemView);
            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.rl_root);
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            title = (TextView) itemView.findViewById(R.id.tv_topic_name);
            subscript = (TextView) itemView.findViewById(R.id.tv_subscript);
            cover = itemView.findViewById(R.id.cover);
        }
    }
}
