/*
 * Binds the body of a post detail page from one PaiNewDetailEntity. The like text toggles the like
 * through HttpRequester. On a ret 0 reply it flips the local like flag and count, redraws, and
 * posts ItemUpdateEvent and PaiZanEvent on the app bus so other lists holding this post can
 * update.
 */
package com.galraria.forum.activity.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.activity.infoflow.InfoFlowCell;
import com.galraria.forum.api.HttpRequester;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.SimpleReplyEntity;
import com.galraria.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.galraria.forum.event.PaiZanEvent;
import com.galraria.forum.event.infoflow.ItemUpdateEvent;

/**
 * 动态详情的正文:作者、内容、图片、位置、赞数与回复数;点赞或取消后通知信息流与热门页
 */
public class PaiDetailFeedAdapter extends InfoFlowCell<PaiNewDetailEntity> {

    public PaiDetailFeedAdapter(Context context, FragmentManager fragmentManager, PaiNewDetailEntity entity) {
        super(context, entity, R.layout.item_pai_detail, 125);
    }

    public String getContent() {
        return entity.getContent();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, int offsetTotal) {
        holder.setText(R.id.tv_name, entity.getUsername());
        holder.setText(R.id.tv_content, entity.getContent());
        holder.setImageUrls(R.id.gl_photos, entity.getImages());
        holder.setText(R.id.tv_address, entity.getAddress());
        // The address line is hidden when empty so no blank row is left.
        holder.getView(R.id.tv_address).setVisibility(TextUtils.isEmpty(entity.getAddress()) ? View.GONE : View.VISIBLE);
        // Liked and not-liked posts use different strings, both formatted with the like count.
        holder.setText(R.id.tv_like, context.getString(entity.getIs_liked() == 1 ? R.string.pai_liked : R.string.pai_like, entity.getLike_num()));
        holder.setText(R.id.tv_reply_num, context.getString(R.string.pai_reply_num, entity.getReply_num()));
        holder.getView(R.id.tv_like).setOnClickListener(v -> new HttpRequester<SimpleReplyEntity>().like(String.valueOf(entity.getId()), 1, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                // A non-zero ret shows the server text and leaves the local state unchanged.
                if (response.getRet() != 0) {
                    Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // liked is the new state: a post at is_liked 0 with 5 likes becomes 1 with 6, and
                // another tap returns it to 0 with 5.
                boolean liked = entity.getIs_liked() == 0;
                entity.setIs_liked(liked ? 1 : 0);
                entity.setLike_num(entity.getLike_num() + (liked ? 1 : -1));
                notifyDataSetChanged();
                // Events are posted after the local update, so PaiZanEvent carries the new count.
                MyApplication.getBus().post(new ItemUpdateEvent(entity.getId(), liked));
                MyApplication.getBus().post(new PaiZanEvent(entity.getId(), entity.getLike_num()));
            }
        }));
    }
}
