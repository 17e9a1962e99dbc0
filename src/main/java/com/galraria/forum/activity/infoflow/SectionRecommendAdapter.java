/*
 * Shows a list of recommended sections, each with an image and a name, that open their target on
 * tap. setItems copies the entries and rebinds every row. Each bind loads the image over a
 * randomly chosen placeholder that is stretched to fill the view.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miterix.imageloader.ImageLoader;
import com.galraria.forum.R;
import com.galraria.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.StaticUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SectionRecommendAdapter extends RecyclerView.Adapter {
    private Context context;
    private Random random;
    private LayoutInflater inflater;
    private List<InfoFlowSectionRecommendEntity.ItemsBean> items;

    public SectionRecommendAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionHolder(inflater.inflate(R.layout.item_section_recommmend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionHolder sectionHolder = (SectionHolder) holder;
        final InfoFlowSectionRecommendEntity.ItemsBean item = items.get(position);
        // The image request goes out on every bind, including rebinds after setItems.
        loadImage(sectionHolder.image, item.getImage());
        sectionHolder.name.setText(item.getName());
        sectionHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored while AppUtils.isFastClick() reports true. Otherwise the
                // entry's direct target opens, with its need_login value passed along.
                if (AppUtils.isFastClick()) {
                    return;
                }
                AppUtils.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so every row is a SectionHolder built from one
        // layout.
        return 1005;
    }

    /**
     * The items must not be null. They are copied, so changes to the caller's list show only after
     * another call.
     */
    public void setItems(List<InfoFlowSectionRecommendEntity.ItemsBean> items) {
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

    /**
     * One of the first seven placeholder drawables is chosen at random on every bind. FIT_XY
     * stretches it to the view's bounds for both the loading and failure states. The image is
     * requested at 100 by 100, and a null uri becomes the text "null" through the + ""
     * concatenation.
     */
    private void loadImage(SimpleDraweeView simpleDraweeView, String uri) {
        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        Drawable drawable = StaticUtil.placeholderDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable, com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
        hierarchy.setFailureImage(drawable, com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
        ImageLoader.displayResized(simpleDraweeView, uri + "", 100, 100);
    }

    class SectionHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView image;
        TextView name;

        public SectionHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            name = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
