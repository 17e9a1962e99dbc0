package com.galraria.forum.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 通用 ViewHolder:按 id 取视图并设置文字、颜色、可见性与图片
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public View convertView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        convertView = itemView;
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
    }

    public void setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void hide(int id) {
        getView(id).setVisibility(View.GONE);
    }

    public void setImageUrl(int id, String url) {
        ((SimpleDraweeView) getView(id)).setImageURI(url);
    }
}
