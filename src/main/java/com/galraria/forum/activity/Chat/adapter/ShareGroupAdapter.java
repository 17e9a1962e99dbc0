/*
 * Shows a list of groups and reports the user's choice to the caller through a Handler. In
 * single-choice mode, tapping a row sends message 100, whose obj is that group wrapped as a
 * ChatRecentlyEntity. In multi-choice mode, taps add or remove entries in the caller's selected
 * list, and message 1 is sent after each change so the caller can refresh. Entries in selected are
 * matched to groups by comparing each entry's uid with the group's eid. setData also pre-selects
 * the groups whose eid is in selectedIds.
 */
package com.galraria.forum.activity.Chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.galraria.forum.R;
import com.galraria.forum.base.adapter.BaseViewHolder;
import com.galraria.forum.entity.chat.ChatRecentlyEntity;
import com.galraria.forum.entity.chat.MyGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群组的列表:单选时点一行发消息 100(obj 为该群);多选时勾选进 selected(最多 chooseNum 个,0 为不限),再发消息 1
 */
public class ShareGroupAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    private final boolean multiChoose;
    private final Handler handler;
    /**
     * This is the caller's own list, stored by reference, so every add and remove made here is
     * visible to the caller.
     */
    private final List<ChatRecentlyEntity> selected;
    private final List<String> selectedIds;
    /**
     * Only a value above 0 caps the selection; 0 or a negative value means no limit.
     */
    private final int chooseNum;
    private final List<MyGroupEntity.MyGroupList.MyGroupData> groups = new ArrayList<>();

    public ShareGroupAdapter(Context context, boolean multiChoose, Handler handler, List<ChatRecentlyEntity> selected, List<String> selectedIds, int chooseNum) {
        this.context = context;
        this.multiChoose = multiChoose;
        this.handler = handler;
        this.selected = selected;
        // A null id list becomes an empty list, so the contains check in setData never runs on
        // null.
        this.selectedIds = selectedIds == null ? new ArrayList<String>() : selectedIds;
        this.chooseNum = chooseNum;
    }

    public void setData(List<MyGroupEntity.MyGroupList.MyGroupData> list) {
        groups.clear();
        groups.addAll(list);
        for (MyGroupEntity.MyGroupList.MyGroupData group : list) {
            // A pre-selected group is added only if it is not already in selected, so calling
            // setData again with the same list adds no duplicates.
            if (selectedIds.contains(group.getEid()) && indexOf(group.getEid()) < 0) {
                selected.add(toChat(group));
            }
        }
        notifyDataSetChanged();
        // Message 1 is sent even when nothing was pre-selected, so the caller refreshes after
        // every load.
        handler.sendEmptyMessage(1);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share_group, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final MyGroupEntity.MyGroupList.MyGroupData group = groups.get(position);
        holder.setText(R.id.tv_group_name, group.getName());
        holder.setText(R.id.tv_group_member_num, group.getMember_num() + "人");
        final CheckBox check = (CheckBox) holder.getView(R.id.cb_group_select);
        check.setVisibility(multiChoose ? View.VISIBLE : View.GONE);
        // Rows are recycled, so the box state is recomputed from selected on every bind instead of
        // being kept in the view.
        check.setChecked(indexOf(group.getEid()) >= 0);
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!multiChoose) {
                    handler.sendMessage(handler.obtainMessage(100, toChat(group)));
                    return;
                }
                // The tap toggles the selection. An entry already present is removed. At the cap,
                // for example chooseNum 3 with 3 already chosen, a fourth tap only shows a toast.
                // Otherwise the group is appended.
                int index = indexOf(group.getEid());
                if (index >= 0) {
                    selected.remove(index);
                } else if (chooseNum > 0 && selected.size() >= chooseNum) {
                    Toast.makeText(context, "最多选择" + chooseNum + "个", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(toChat(group));
                }
                // The box is re-read from selected after the change, so it matches the real
                // outcome; an add refused at the cap leaves it unchecked.
                check.setChecked(indexOf(group.getEid()) >= 0);
                handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    private int indexOf(String eid) {
        for (int i = 0; i < selected.size(); i++) {
            // Entries built by toChat pass the group's eid as the first constructor argument, and
            // that value is what getUid is compared against here.
            if (selected.get(i).getUid().equals(eid)) {
                return i;
            }
        }
        return -1;
    }

    private static ChatRecentlyEntity toChat(MyGroupEntity.MyGroupList.MyGroupData group) {
        return new ChatRecentlyEntity(group.getEid(), group.getName(), group.getCover(), true);
    }
}
