/*
 * Lists notices in a plain RecyclerView with one footer row after them. Notices are only ever
 * appended through addData and never cleared. setFooterState stores a state code and redraws only
 * the footer, and bindFooter uses the code to choose which footer view is visible. In the retry
 * state, a tap on the retry text sends message 1103 to the Handler supplied by the owner, and the
 * owner decides what happens next.
 */
package com.galraria.forum.classify.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galraria.forum.R;
import com.galraria.forum.entity.chat.ClassifyNoticeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice list with a footer row after the notices.
 */
public class ClassifyNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "h";

    Context context;
    List<ClassifyNoticeEntity> notices;
    /**
     * Receives message 1103 when the retry footer is tapped.
     */
    Handler handler;

    private LayoutInflater inflater;
    /**
     * Starts at 1103, so the footer first shows the progress bar.
     */
    private int footerState = 1103;

    public ClassifyNoticeAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.notices = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    // the last position is the footer, all others are notices
    @Override
    public int getItemViewType(int position) {
        // With 3 notices the count is 4: positions 0 to 2 are notices (1204) and 3 is the footer
        // (1203); with none, position 0 is the footer.
        if (position < getItemCount() - 1) {
            return 1204;
        }
        return 1203;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1203 gets a notice holder.
        if (viewType != 1203) {
            return new NoticeViewHolder(inflater.inflate(R.layout.item_classify_notice, parent, false));
        }
        return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoticeViewHolder) {
            NoticeViewHolder noticeHolder = (NoticeViewHolder) holder;
            // Position equals the index into notices because the footer is always last.
            ClassifyNoticeEntity notice = notices.get(position);
            noticeHolder.avatarView.setImageURI(notice.getAvatar());
            noticeHolder.nameText.setText(notice.getNickname());
            noticeHolder.contentText.setText(notice.getContent());
            noticeHolder.timeText.setText(notice.getTime());
        } else {
            if (holder instanceof FooterViewHolder) {
                bindFooter(holder);
            }
        }
    }

    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder viewHolder = (FooterViewHolder) holder;
        // Only states 1103 to 1106 are handled; any other code leaves the footer views as they
        // were.
        switch (footerState) {
            case 1103:
                viewHolder.footerProgress.setVisibility(View.VISIBLE);
                viewHolder.loadMoreText.setVisibility(View.GONE);
                viewHolder.noMoreText.setVisibility(View.GONE);
                viewHolder.retryText.setVisibility(View.GONE);
                break;

            case 1104:
                viewHolder.footerProgress.setVisibility(View.GONE);
                viewHolder.loadMoreText.setVisibility(View.VISIBLE);
                viewHolder.noMoreText.setVisibility(View.GONE);
                viewHolder.retryText.setVisibility(View.GONE);
                break;

            case 1105:
                viewHolder.loadMoreText.setVisibility(View.GONE);
                viewHolder.footerProgress.setVisibility(View.GONE);
                viewHolder.noMoreText.setVisibility(View.VISIBLE);
                viewHolder.retryText.setVisibility(View.GONE);
                break;

            case 1106:
                viewHolder.loadMoreText.setVisibility(View.GONE);
                viewHolder.footerProgress.setVisibility(View.GONE);
                viewHolder.noMoreText.setVisibility(View.GONE);
                viewHolder.retryText.setVisibility(View.VISIBLE);
                // The listener is attached only in state 1106 and stays on the view afterwards.
                viewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the same code as the loading state.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the footer.
        return notices.size() + 1;
    }

    public void addData(List<ClassifyNoticeEntity> list) {
        // The list must not be null; its items are added after the existing notices and every row
        // is redrawn.
        notices.addAll(list);
        notifyDataSetChanged();
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Only the footer row is redrawn, not the notices.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Caches the avatar, name, content and time views of one notice row.
     */
    class NoticeViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView avatarView;
        TextView nameText;
        TextView contentText;
        TextView timeText;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.avatarView = itemView.findViewById(R.id.smv_header);
            this.nameText = itemView.findViewById(R.id.tv_name);
            this.contentText = itemView.findViewById(R.id.tv_content);
            this.timeText = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Caches the footer views that bindFooter switches between.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar footerProgress;
        TextView noMoreText;
        TextView retryText;
        TextView loadMoreText;
        LinearLayout footerContainer;


        public FooterViewHolder(View itemView) {
            super(itemView);
            footerProgress = itemView.findViewById(R.id.pro_footer);
            noMoreText = itemView.findViewById(R.id.tv_footer_nomore);
            retryText = itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = itemView.findViewById(R.id.tv_footer_loadmore);
            footerContainer = itemView.findViewById(R.id.ll_footer);
        }
    }
}
