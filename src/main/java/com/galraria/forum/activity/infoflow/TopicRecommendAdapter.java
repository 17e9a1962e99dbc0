/*
 * Shows recommended topics, each with an image, a name wrapped in '#' and a description, and can
 * show them as blank placeholders instead. setItems copies the entries and sets the mode for every
 * row. Binding either blanks the text and cover or fills them, then always loads the image and
 * sends a tap to AppUtils.openDirect.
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
import com.galraria.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.StaticUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TopicRecommendAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private Random random;
    private List<InfoFlowTopicRecommendEntity.ItemsBean> items;
    /**
     * Starts as true, so until setItems is called with false, every bound row has empty text and a
     * hidden cover.
     */
    private boolean placeholder = true;

    public TopicRecommendAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicHolder(inflater.inflate(R.layout.item_topic_recommmend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicHolder topicHolder = (TopicHolder) holder;
        final InfoFlowTopicRecommendEntity.ItemsBean item = items.get(position);
        if (placeholder) {
            topicHolder.cover.setVisibility(View.GONE);
            topicHolder.name.setText("");
            topicHolder.desc.setText("");
        } else {
            topicHolder.cover.setVisibility(View.VISIBLE);
            // A name of "travel" is shown as "#travel#", and a null name shows as "#null#".
            topicHolder.name.setText("#" + item.getName() + "#");
            topicHolder.desc.setText(item.getDesc());
        }
        // The image loads in both modes, so placeholder rows still show a picture or a placeholder
        // drawable.
        loadImage(topicHolder.image, item.getImage());
        // Placeholder rows also open the entry's target on tap, unless AppUtils.isFastClick()
        // reports true.
        topicHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastClick()) {
                    return;
                }
                AppUtils.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });

    }

    /**
     * The items must not be null. They are copied, then notifyDataSetChanged rebinds every row in
     * the new mode.
     */
    public void setItems(List<InfoFlowTopicRecommendEntity.ItemsBean> items, boolean placeholder) {
        this.placeholder=placeholder;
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
     * Each bind picks one of the first seven placeholder drawables at random for both the loading
     * and failure states, so a rebound row may get a different one. The image is requested at 200
     * by 150, and a null uri becomes the text "null".
     */
    private void loadImage(SimpleDraweeView simpleDraweeView, String uri) {
        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        Drawable drawable = StaticUtil.placeholderDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        ImageLoader.displayResized(simpleDraweeView, uri + "", 200, 150);
    }

    @Override
    public int getItemViewType(int position) {
        return 1004;
    }

    class TopicHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        ConstraintLayout rootLayout;
        TextView name, desc;
        View cover;

        public TopicHolder(View itemView) {
            super(itemView);
            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.rl_root);
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            name = (TextView) itemView.findViewById(R.id.tv_topic_name);
            desc = (TextView) itemView.findViewById(R.id.tv_topic_desc);
            cover = itemView.findViewById(R.id.cover);
        }
    }
}
