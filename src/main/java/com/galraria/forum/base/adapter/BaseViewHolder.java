/*
 * Wraps a RecyclerView row and offers lookups by view id, plus setters that cast the found view to
 * TextView or SimpleDraweeView. Each setter looks the view up again with findViewById rather than
 * caching it. bindFooter drives the list footer: for a status in 1103–1106, exactly one of four
 * indicators is shown, and the retry text posts a message back to the owner's Handler.
 */
package com.galraria.forum.base.adapter;

import android.os.Handler;

import com.galraria.forum.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 通用 ViewHolder:按 id 取视图并设置文字、颜色、可见性与图片
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Same object as itemView, kept as a public alias.
     */
    public View convertView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        convertView = itemView;
    }

    /**
     * Precondition for every setter: the id must exist in this row, since findViewById returns
     * null otherwise and the setter then throws when it dereferences it.
     */
    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
    }

    /**
     * False makes the view invisible but keeps its layout space; hide collapses it instead.
     */
    public void setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void hide(int id) {
        getView(id).setVisibility(View.GONE);
    }

    public void setImageUrl(int id, String url) {
        ((SimpleDraweeView) getView(id)).setImageURI(url);
    }

    /**
     * 把 id 指的容器填成每个地址一张方图,边长为屏宽的四分之一
     */
    public void setImageUrls(int id, List<String> urls) {
        ViewGroup box = (ViewGroup) getView(id);
        // Cleared first so a recycled row never keeps images from an earlier bind.
        box.removeAllViews();
        // Example: on a screen 1080 pixels wide, each image is 270 by 270.
        int size = itemView.getResources().getDisplayMetrics().widthPixels / 4;
        // A null list leaves the container empty.
        for (int i = 0; urls != null && i < urls.size(); i++) {
            SimpleDraweeView image = new SimpleDraweeView(itemView.getContext());
            image.setImageURI(urls.get(i));
            box.addView(image, size, size);
        }
    }

    /**
     * 列表尾:1103 加载中,1104 可加载更多,1105 已全部加载,1106 加载失败(点击后向 handler 发 1103 重试)
     */
    public void bindFooter(int status, final Handler handler) {
        // A status outside 1103–1106 hides all four indicators.
        getView(R.id.pro_footer).setVisibility(status == 1103 ? View.VISIBLE : View.GONE);
        getView(R.id.tv_footer_loadmore).setVisibility(status == 1104 ? View.VISIBLE : View.GONE);
        getView(R.id.tv_footer_nomore).setVisibility(status == 1105 ? View.VISIBLE : View.GONE);
        getView(R.id.tv_footer_again).setVisibility(status == 1106 ? View.VISIBLE : View.GONE);
        // The listener is set even while the retry text is hidden; the handler must be non-null by
        // the time it is tapped.
        getView(R.id.tv_footer_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1103);
            }
        });
    }
}
