/*
 * A view holder for post rows with three binding shapes. bind sets the banner image and routes the
 * close button to AdClickListener. bindNoImage sets the title and description and applies read
 * state, and bindOneImage adds one image on top of that. updateReadState can be called alone to
 * recolour the title after a tap.
 */
package com.galraria.forum.activity.infoflow.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.infoflowmodule.InfoFlowListEntity;

/**
 * 帖子列表项(横幅、无图、单图)的 holder;已读的标题变灰
 */
public class BannerHolder extends BaseViewHolder {

    /**
     * Looked up once in the constructor; null when the inflated layout lacks that id.
     */
    public View bannerView;
    public View itemLayout;

    public BannerHolder(View itemView) {
        super(itemView);
        bannerView = itemView.findViewById(R.id.sdv_banner);
        itemLayout = itemView.findViewById(R.id.ll_item);
    }

    public void bind(Context context, boolean clicked, InfoFlowListEntity entity, AdClickListener listener) {
        setImageUrl(R.id.sdv_banner, entity.getImage());
        // The method reference throws NullPointerException at once if listener is null, so callers
        // must pass one.
        getView(R.id.imv_close).setOnClickListener(listener::onCloseClick);
    }

    public void bindNoImage(Context context, boolean clicked, InfoFlowListEntity entity) {
        setText(R.id.tv_title, entity.getTitle());
        setText(R.id.tv_desc, entity.getDesc());
        updateReadState(context, clicked);
    }

    public void bindOneImage(Context context, boolean clicked, InfoFlowListEntity entity) {
        // Reuses the text binding, then adds the single image.
        bindNoImage(context, clicked, entity);
        setImageUrl(R.id.sdv_image, entity.getImage());
    }

    public void updateReadState(Context context, boolean clicked) {
        // Gray marks a read post and black an unread one.
        setTextColor(R.id.tv_title, clicked ? Color.GRAY : Color.BLACK);
    }

    public interface AdClickListener {
        void onCloseClick(View view);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
