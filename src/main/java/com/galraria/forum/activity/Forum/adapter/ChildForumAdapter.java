/*
 * Shows the subforums of a chosen top-level forum, with an optional trailing "more" button row.
 * Tapping a row opens ForumPlateActivity. Tapping the star toggles the favorite through
 * collectForum. On success it updates the row, calls MyApplication.followForumPlate and sends what
 * 1 with the position and the new state. The more button sends what 2. setShowExtra decides
 * whether the button appears, and applyButtonState lets the caller change it.
 */
package com.galraria.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.activity.Forum.ForumPlateActivity;
import com.galraria.forum.api.ForumListApi;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.BaseResultEntity;
import com.galraria.forum.entity.forum.ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity;
import com.galraria.forum.util.AdJumpHelper;
import com.miterix.dbhelper.user.LoginManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部版块右列:所选一级版块的子版块,点击打开版块,星标收藏/取消(成功后经 handler 发出 what 1,
 * arg1 位置,arg2 收藏值);showExtra 为 1 时末尾的按钮加载更多(what 2)
 */
public class ChildForumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Lets the caller change the more button, for example its text or enabled state, without
     * holding a reference to it.
     */
    public interface ButtonStateCallback {
        void apply(Button button);
    }

    private final Context context;
    private final Handler handler;
    private final List<SubforumEntity> data = new ArrayList<>();
    private final ForumListApi<BaseResultEntity<Object>> favorRequest = new ForumListApi<>();
    /**
     * Only the value 1 adds the trailing button row.
     */
    private int showExtra;
    /**
     * The most recently bound more button. It is null until that row is bound, and it is not
     * cleared when the row goes away.
     */
    private Button moreButton;

    public ChildForumAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addData(List<SubforumEntity> forums) {
        data.addAll(forums);
        notifyDataSetChanged();
    }

    public void setShowExtra(int showExtra) {
        this.showExtra = showExtra;
        notifyDataSetChanged();
    }

    public void applyButtonState(ButtonStateCallback callback) {
        // Does nothing if the button row has never been bound.
        if (moreButton != null) {
            callback.apply(moreButton);
        }
    }

    public void updateFavor(int position, int isFavor) {
        // isFavor is the new state, not a toggle. The count moves +1 for 1 and -1 otherwise; for
        // example 12 with isFavor 0 gives 11. Calling twice with the same value moves the count
        // twice.
        data.get(position).setFavors(data.get(position).getFavors() + (isFavor == 1 ? 1 : -1));
        data.get(position).setIsfavor(isFavor);
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the data is the button row; getItemCount adds at most one such row.
        return position < data.size() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return data.size() + (showExtra == 1 ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of the more layout must be a Button, because onBindViewHolder casts itemView to
        // Button.
        View view = LayoutInflater.from(context).inflate(viewType == 0 ? R.layout.item_child_forum : R.layout.item_child_forum_more, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The position equal to the data size is the button row, which has no forum behind it.
        if (position == data.size()) {
            moreButton = (Button) holder.itemView;
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(2);
                }
            });
            return;
        }
        final SubforumEntity forum = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(forum.getName());
        ((TextView) holder.itemView.findViewById(R.id.tv_favors)).setText(forum.getFavors() + "人收藏");
        TextView star = holder.itemView.findViewById(R.id.tv_favor);
        star.setText(forum.getIsfavor() == 1 ? "★" : "☆");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ForumPlateActivity.class);
                intent.putExtra(ForumPlateActivity.FID, forum.getFid());
                intent.putExtra(ForumPlateActivity.FNAME, forum.getName());
                intent.putExtra(ForumPlateActivity.F_FROM_SOURCE_BY_ALLPLAT, true);
                // getAdapterPosition is read at click time rather than bind time, so it reflects
                // inserts or removals made since the bind.
                intent.putExtra(ForumPlateActivity.F_CHILD_PLAT_INDEX, holder.getAdapterPosition());
                context.startActivity(intent);
            }
        });
        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginManager.getInstance().isLogin()) {
                    AdJumpHelper.goToLogin();
                    return;
                }
                // type is the state being requested: 1 to add the favorite, 0 to remove it.
                final int type = forum.getIsfavor() == 1 ? 0 : 1;
                favorRequest.collectForum(forum.getFid(), type, new ResultCallback2<BaseResultEntity<Object>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<Object> response) {
                        // On a non-zero ret the server's text is shown and the row is left
                        // unchanged.
                        if (response.getRet() != 0) {
                            Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The forum's position is looked up again after the response, because the
                        // list may have been cleared or refilled meanwhile. If the forum is no
                        // longer found, the row update and the message are skipped, but
                        // followForumPlate still runs.
                        int position = data.indexOf(forum);
                        if (position >= 0) {
                            updateFavor(position, type);
                        }
                        MyApplication.followForumPlate(forum.getFid(), type);
                        if (position >= 0) {
                            handler.obtainMessage(1, position, type).sendToTarget();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int code) {
                        Toast.makeText(context, R.string.http_request_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
