/*
 * Builds the manage sheet for one classified post: a list of refresh, top, deal and off-shelf
 * actions shown by ManagerAdapter. Every action reports back through the Handler supplied to
 * newInstance, and the deal and off-shelf actions also post a ClassifyEvent on the app bus. The
 * list starts as four plain rows and is rebuilt by bindEntity from a ClassifyBottomEntity, either
 * from the "bottomEntity" argument in onCreateView or from a later call. The adapter exists only
 * after onCreateView, so bindEntity works only after the view is created.
 */
package com.galraria.forum.classify.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.classify.entity.ClassifyBottomEntity;
import com.galraria.forum.classify.entity.ClassifyManagerEntity;
import com.galraria.forum.classify.model.ClassifyEvent;
import com.galraria.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassifyManagerFragment extends Fragment {

    private Handler handler;
    private ManagerAdapter adapter;
    private ClassifyBottomEntity bottomEntity;

    public static ClassifyManagerFragment newInstance(Bundle args,Handler handler) {
        ClassifyManagerFragment fragment = new ClassifyManagerFragment();
        fragment.setArguments(args);
        fragment.setHandler(handler);
        return fragment;
    }

    private void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * A null entity is ignored and the current rows stay; a non-null one is kept for the deal and
     * off-shelf events.
     */
    public void bindEntity(ClassifyBottomEntity entity) {
        if (entity != null) {
            this.bottomEntity = entity;
            adapter.updateItems(entity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brought back by the system (rotation, restart): the host's Handler is gone, so the sheet closes.
        if (handler == null) {
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_fragment_classify_manager, container, false);
        TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        layout.findViewById(R.id.v_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping outside the sheet sends message 0, the same message as cancel.
                handler.sendEmptyMessage(0);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is created before the arguments are bound, since bindEntity writes through
        // it.
        adapter = new ManagerAdapter(getContext(), handler);
        recyclerView.setAdapter(adapter);

        if (getArguments() != null) {
            bindEntity((ClassifyBottomEntity) getArguments().get("bottomEntity"));
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(0);
            }
        });

        return layout;
    }

    private class ManagerAdapter extends RecyclerView.Adapter<ManagerAdapter.ItemHolder>{

        private Context context;
        private Handler handler;
        private List<ClassifyManagerEntity> entities;
        private LayoutInflater inflater;
        /**
         * Remaining refresh count from the last bound entity; it stays 0 until updateItems runs.
         */
        private int refreshLeft;

        ManagerAdapter(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
            inflater = LayoutInflater.from(context);
            entities = new ArrayList<>();
            // Default rows with no tips until updateItems replaces them.
            ClassifyManagerEntity managerEntity = new ClassifyManagerEntity();
            managerEntity.setContent("刷新");
            entities.add(managerEntity);
            ClassifyManagerEntity managerEntity1 = new ClassifyManagerEntity();
            managerEntity1.setContent("置顶");
            entities.add(managerEntity1);
            ClassifyManagerEntity managerEntity2 = new ClassifyManagerEntity();
            managerEntity2.setContent("成交");
            entities.add(managerEntity2);
            ClassifyManagerEntity managerEntity3 = new ClassifyManagerEntity();
            managerEntity3.setContent("下架");
            entities.add(managerEntity3);
        }

        @Override
        public ManagerAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(inflater.inflate(R.layout.item_classify_botoom_sheet,parent,false));
        }

        @Override
        public void onBindViewHolder(final ManagerAdapter.ItemHolder holder, int position) {
            final ClassifyManagerEntity entity = entities.get(position);
            holder.titleText.setText(entity.getContent());

            // The last row hides its divider; every other row shows it.
            if(position == entities.size()-1){
                holder.divider.setVisibility(View.GONE);
            }else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            if(!StringUtils.isEmpty(entity.getTips())){
                holder.tipsText.setText(entity.getTips());
                holder.tipsText.setVisibility(View.VISIBLE);
            }else{
                holder.tipsText.setVisibility(View.GONE);
            }if(entity.getContent().equals("已置顶")||entity.getContent().equals("已成交")){
                holder.titleText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                holder.itemView.setEnabled(false);
                holder.itemView.setClickable(false);

            }else{
                holder.titleText.setTextColor(context.getResources().getColor(R.color.color_222222));
                holder.itemView.setEnabled(true);
                holder.itemView.setClickable(true);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The refresh row is matched with contains, while the other actions require an
                    // exact label.
                    if(entity.getContent().contains("刷新")){
                        onRefreshItemClick(holder.getAdapterPosition());
                    }else if(entity.getContent().equals("置顶")){
                        onTopClick();
                    }else if(entity.getContent().equals("成交")){
                        onDealClick();
                    }else if(entity.getContent().equals("下架")){
                        onOffShelfClick();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return entities.size();
        }

        class ItemHolder extends RecyclerView.ViewHolder {

            private TextView titleText;
            private View divider;
            private TextView tipsText;

            public ItemHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.tv_content);
                divider = itemView.findViewById(R.id.line);
                tipsText = (TextView) itemView.findViewById(R.id.tv_tips);
            }
        }

        public void updateItems(ClassifyBottomEntity entity) {
            entities.clear();
            // The list is rebuilt in a fixed order: refresh, top only when allowed, deal, then
            // off-shelf.
            refreshLeft = entity.getRefresh_left();


            ClassifyManagerEntity managerEntity = new ClassifyManagerEntity();
            managerEntity.setContent("刷新");
            // A positive count adds a usage tip, for example 3 gives "剩余3次可用"; zero or less leaves
            // the tip empty.
            if (refreshLeft > 0) {
                managerEntity.setTips("剩余" + refreshLeft + "次可用");
            } else {
                managerEntity.setTips("");
            }
            entities.add(managerEntity);

            // The top row appears only when allow_top is 1, and becomes "已置顶" with the top info as
            // its tip while a top is in effect.
            if(entity.getTop_payment().getAllow_top() == 1){
                ClassifyManagerEntity topManagerEntity = new ClassifyManagerEntity();
                if (entity.getInfo()!=null && entity.getInfo().isTop_effective()) {
                    topManagerEntity.setContent("已置顶");
                    String endtime = entity.getInfo().getTop_info();
                    topManagerEntity.setTips(endtime);
                }else{
                    topManagerEntity.setContent("置顶");
                }
                entities.add(topManagerEntity);
            }

            ClassifyManagerEntity dealEntity = new ClassifyManagerEntity();
            // A done value of 1 marks the deal row as "已成交".
            if(entity.getInfo()!=null && entity.getInfo().getDone() == 1){
                dealEntity.setContent("已成交");
            }else {
                dealEntity.setContent("成交");
            }
            entities.add(dealEntity);

            ClassifyManagerEntity offShelfEntity = new ClassifyManagerEntity();
            offShelfEntity.setContent("下架");
            entities.add(offShelfEntity);

            notifyDataSetChanged();
        }

        /**
         * 点击刷新的条目
         */
        public void onRefreshItemClick(int position) {
            // Message 1 is sent only when exactly 0 refreshes remain; any other value, negative
            // included, sends message 3.
            if(refreshLeft == 0) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(3);
            }
        }

        /**
         * 点击置顶
         */
        public void onTopClick() {
            handler.sendEmptyMessage(2);
        }

        /**
         * 点击成交
         */
        public void onDealClick() {
            // Sends message 0 first, then posts ClassifyEvent with code 2 for this post's id,
            // position and index; bottomEntity must have been bound.
            handler.sendEmptyMessage(0);
            MyApplication.getBus().post(new ClassifyEvent(2,bottomEntity.getInfo_id(),bottomEntity.getPosition(),bottomEntity.getIndex()));
        }

        /**
         * 点击下架
         */
        public void onOffShelfClick() {
            // Same as onDealClick but posts ClassifyEvent with code 3.
            handler.sendEmptyMessage(0);
            MyApplication.getBus().post(new ClassifyEvent(3,bottomEntity.getInfo_id(),bottomEntity.getPosition(),bottomEntity.getIndex()));
        }
    }
}
