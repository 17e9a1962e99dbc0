/*
 * RecyclerView adapter for a service account's page. Position 0 is the account header, the items
 * follow, and the last position is the load-more footer. The list therefore always has
 * items.size() + 2 rows. The owning screen feeds data through addData, setDetailData and
 * setFooterState, and its Handler receives 1103 when the retry footer is tapped.
 */
package com.galraria.forum.activity.Chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.chat.service.ServiceDetailEntity;
import com.galraria.forum.entity.chat.service.ServiceItemEntity;
import com.galraria.forum.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务号详情:位置 0 为服务号信息,其后每项一条消息内容,最后是页脚(1103 加载中,1104 可加载,1105 没有更多,1106 失败可重试,1107 不显示);
 * 点页脚重试时给 handler 发 1103
 */
public class ServiceDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    private final Handler handler;
    private final List<ServiceItemEntity> items = new ArrayList<>();
    private ServiceDetailEntity.DataEntity detailData;
    /**
     * 1107 matches none of the four visibility checks, so the footer starts hidden.
     */
    private int footerState = 1107;

    public ServiceDetailAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getItemViewType(int position) {
        // With no items there are 2 rows. Position 0 is the header and position 1 is the footer,
        // so type 1 never appears.
        return position == 0 ? 0 : position == getItemCount() - 1 ? 2 : 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type picks the layout: 0 is the header, 1 is an item and 2 is the footer.
        int layout = viewType == 0 ? R.layout.item_service_detail_header : viewType == 1 ? R.layout.item_service_detail : R.layout.item_footer;
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position == 0) {
            // The header stays hidden until setDetailData has supplied data.
            holder.setVisible(R.id.ll_service_header, detailData != null);
            if (detailData != null) {
                holder.setText(R.id.tv_service_name, detailData.getName());
                holder.setText(R.id.tv_service_desc, detailData.getDesc());
                // For example, 12 followers with isFollow 1 give "12人关注(已关注)". Any other isFollow
                // value leaves the suffix out.
                holder.setText(R.id.tv_service_followers, detailData.getFollowers() + "人关注" + (detailData.getIsFollow() == 1 ? "(已关注)" : ""));
                // An ignoreNotice of 0 means notifications are on. Any other value shows them as
                // off.
                holder.setText(R.id.tv_service_notice, detailData.getIgnoreNotice() == 0 ? "通知已打开" : "通知已关闭");
            }
        } else if (position < getItemCount() - 1) {
            // Minus 1 because the header occupies position 0.
            final ServiceItemEntity item = items.get(position - 1);
            holder.setText(R.id.tv_service_title, item.getTitle());
            holder.setText(R.id.tv_service_content, item.getContent());
            holder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openDirect(context, item.getDirect(), false);
                }
            });
        } else {
            holder.setVisible(R.id.pro_footer, footerState == 1103);
            holder.setVisible(R.id.tv_footer_loadmore, footerState == 1104);
            holder.setVisible(R.id.tv_footer_nomore, footerState == 1105);
            holder.setVisible(R.id.tv_footer_again, footerState == 1106);
            holder.getView(R.id.tv_footer_again).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the retry view sends 1103. The handler is expected to load again and
                    // set the footer state itself.
                    handler.sendEmptyMessage(1103);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows, one for the header and one for the footer.
        return items.size() + 2;
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addData(List<ServiceItemEntity> list) {
        // Does not notify, so the caller must refresh the view after adding.
        items.addAll(list);
    }

    public List<ServiceItemEntity> getItems() {
        // The live list, so changes made through it also skip notification.
        return items;
    }

    public void setFooterState(int state) {
        // Also does not notify, so the footer redraws only after the caller refreshes.
        footerState = state;
    }

    public void setDetailData(ServiceDetailEntity.DataEntity data) {
        // Stored without notifying, so header position 0 needs a refresh to show it.
        detailData = data;
    }

    public ServiceDetailEntity.DataEntity getDetailData() {
        return detailData;
    }
}
