/*
 * Builds a classify feed list as a vlayout DelegateAdapter made of sub-adapters, with one footer
 * row added after all sub-adapter rows. bindData clears the list, puts an ad row first, then turns
 * each feed module into a sub-adapter; appendItems adds more modules to the same list. For each
 * module, the type code chooses an entity class and a sub-adapter, the JSON data is parsed into
 * that class, and the line value may add a divider after it; modules that fail to parse or have
 * unknown types are skipped. A numeric footer state chooses which footer view is shown, and taps
 * on footer views report a state code through OnFooterActionListener. Ids passed to setClickedIds
 * mark matching items as clicked, but only for items added after the call.
 */
package com.galraria.forum.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.R;
import com.galraria.forum.activity.infoflow.DividerCell;
import com.galraria.forum.activity.infoflow.IconEntranceDelegate;
import com.galraria.forum.activity.infoflow.InfoFlowAdMainAdapter;
import com.galraria.forum.classify.entity.ClassifyItemEntity;
import com.galraria.forum.classify.entity.ClassifyListEntity;
import com.galraria.forum.classify.entity.ClassifyStatisticsEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ClassifyListAdapter extends com.alibaba.android.vlayout.DelegateAdapter {

    private Context context;
    /**
     * Shared view pool; adding an icon-entrance module raises its limit for view type 1000 to 30.
     */
    private RecyclerView.RecycledViewPool recycledPool;
    private OnItemLongClickListener longClickListener;
    private OnFooterActionListener footerListener;
    /**
     * Ordered sub-adapters handed to setAdapters; the same list is passed to the ad and view-pager
     * ad adapters, which can remove themselves from it.
     */
    private List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> items = new ArrayList<>();

    /**
     * Starts at 1107, the state in which every footer view is hidden.
     */
    private int footerState = 1107;
    /**
     * Info ids that get the clicked flag when their items are built; filled only by setClickedIds.
     */
    private List<Integer> clickedIds;

    public ClassifyListAdapter(Context context, RecyclerView.RecycledViewPool recycledPool, VirtualLayoutManager layoutManager, boolean reverseLayout) {
        super(layoutManager, reverseLayout);
        this.context = context;
        this.recycledPool = recycledPool;
        clickedIds = new ArrayList<>();
    }

    // the last position is always the footer
    @Override
    public int getItemViewType(int position) {
        // For example, with 5 sub-adapter rows getItemCount is 6 and position 5 gets type 9999,
        // which must not clash with any sub-adapter view type.
        if (position == getItemCount() - 1) {
            return 9999;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so the count is at least 1 even with no sub-adapters.
        return super.getItemCount() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 9999) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new ListFooterViewHolder(view);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Footer rows are bound here; every other row is delegated to the sub-adapters.
        if (holder instanceof ListFooterViewHolder) {
            ListFooterViewHolder footerHolder = (ListFooterViewHolder) holder;
            // show only the footer view that belongs to the current state
            switch (getFooterState()) {
                case 1103:
                    footerHolder.footerProgress.setVisibility(View.VISIBLE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.emptyImageLayout.setVisibility(View.GONE);
                    break;

                case 1106:
                    footerHolder.footerProgress.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.emptyImageLayout.setVisibility(View.GONE);
                    break;

                case 1105:
                    footerHolder.footerProgress.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.emptyImageLayout.setVisibility(View.GONE);
                    break;

                case 1104:
                    footerHolder.footerProgress.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.emptyImageLayout.setVisibility(View.GONE);
                    break;

                // In 1107 every footer view is hidden, including the retry and empty views.
                case 1107:
                    footerHolder.footerProgress.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    footerHolder.emptyImageLayout.setVisibility(View.GONE);
                    break;

                case 1108:
                    footerHolder.emptyLayout.setVisibility(View.VISIBLE);
                    footerHolder.footerProgress.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.emptyImageLayout.setVisibility(View.GONE);
                    break;

                case 1109:
                    footerHolder.loadAllText.setVisibility(View.VISIBLE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    footerHolder.footerProgress.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.emptyImageLayout.setVisibility(View.GONE);
                    break;

                // 1110 shows the empty-image view; bindData sets this when the feed is empty.
                case 1110:
                    footerHolder.loadAllText.setVisibility(View.GONE);
                    footerHolder.emptyLayout.setVisibility(View.GONE);
                    footerHolder.footerProgress.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    footerHolder.loadMoreText.setVisibility(View.GONE);
                    footerHolder.emptyImageLayout.setVisibility(View.VISIBLE);
                    break;
            }

            // Listeners are attached on every bind; each reports the code of the state in which
            // its view is shown.
            footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerListener != null) {
                        footerListener.onFooterAction(1106);
                    }
                }
            });
            footerHolder.loadAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerListener != null) {
                        footerListener.onFooterAction(1109);
                    }
                }
            });
            footerHolder.emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerListener != null) {
                        footerListener.onFooterAction(1108);
                    }
                }
            });

        } else {
            // Payloads are ignored; the row is fully rebound through the two-argument bind.
            super.onBindViewHolder(holder, position);
            if (longClickListener != null) {
                // Attached only when a long-click listener was set before this row was bound; the
                // position is read when the click happens, not at bind time.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        longClickListener.onItemLongClick(items.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                        return true;
                    }
                });
            }
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnFooterActionListener(OnFooterActionListener listener) {
        this.footerListener = listener;
    }

    public int getFooterState() {
        return footerState;
    }

    /**
     * data must not be null, because getFeed is called on it directly. The ad adapter always goes
     * in first, at index 0. footerState is set only for an empty or missing feed (1110); otherwise
     * it keeps its previous value.
     */
    public void bindData(ClassifyListEntity.DataEntity data) {
        items.clear();
        com.alibaba.android.vlayout.DelegateAdapter.Adapter adAdapter = new ClassifyAdAdapter(context, data, this, items);
        items.add(adAdapter);
        if (data.getFeed() != null && data.getFeed().size() > 0) {

            List<ModuleItemEntity> itemEntities = data.getFeed();
            for (int i=0; i < itemEntities.size(); i++) {
                addModuleItem(itemEntities.get(i));
            }

        } else {
            footerState = 1110;
        }
        setAdapters(items);
        notifyDataSetChanged();
    }

    /**
     * Copies the ids into the adapter's own list, replacing the old ones; items already built keep
     * their flag.
     */
    public void setClickedIds(List<Integer> ids) {
        this.clickedIds.clear();
        this.clickedIds.addAll(ids);
    }

    /**
     * A null list adds nothing, but the adapters are still reset and the view refreshed.
     */
    public void appendItems(List<ModuleItemEntity> moduleItems) {
        if (moduleItems != null) {
            for (int i = 0; i < moduleItems.size(); i++) {
                addModuleItem(moduleItems.get(i));
            }
        }
        setAdapters(items);
        notifyDataSetChanged();
    }

    private void addModuleItem(ModuleItemEntity item) {
        // Unknown type codes match no case and the module is dropped without a divider.
        switch (item.getType()) {
            case 101: {
                InfoFlowViewPagerAdEntity viewPagerAdEntity = parseEntity(item.getData(), InfoFlowViewPagerAdEntity.class);
                // A view-pager ad is added only if it has at least one item.
                if (viewPagerAdEntity != null && viewPagerAdEntity.getItems().size() > 0) {
                    items.add(new InfoFlowAdMainAdapter(context, viewPagerAdEntity, this, items));
                    addFooter(items, item.getLine());
                }
                break;
            }

            case 201: {
                InfoFlowIconEntranceEntity iconEntranceEntity = parseEntity(item.getData(), InfoFlowIconEntranceEntity.class);
                if (iconEntranceEntity != null) {
                    // Called again for every icon-entrance module; the limit is simply set to 30
                    // each time.
                    recycledPool.setMaxRecycledViews(1000, 30);
                    items.add(new IconEntranceDelegate(context, iconEntranceEntity, recycledPool));
                    addFooter(items, item.getLine());
                }
                break;
            }


            case 301: {
                ClassifyStatisticsEntity statisticsEntity = parseEntity(item.getData(), ClassifyStatisticsEntity.class);
                if (statisticsEntity != null) {
                    items.add(new ClassifyStatisticsAdapter(context, statisticsEntity));
                    addFooter(items, item.getLine());
                }
                break;
            }

            case 311: {
                ClassifyItemEntity itemEntity = parseEntity(item.getData(), ClassifyItemEntity.class);
                if (itemEntity != null) {
                    // Types 311 to 316 all parse the same entity class and differ only in the
                    // sub-adapter they create.
                    itemEntity.setClicked(isClicked(itemEntity.getInfo_id()));
                    items.add(new ClassifyItemAdapter311(context, itemEntity));
                    addFooter(items, item.getLine());
                }
                break;
            }

            case 312: {
                ClassifyItemEntity itemEntity = parseEntity(item.getData(), ClassifyItemEntity.class);
                if (itemEntity != null) {
                    itemEntity.setClicked(isClicked(itemEntity.getInfo_id()));
                    items.add(new ClassifyItemAdapter312(context, itemEntity));
                    addFooter(items, item.getLine());
                }
                break;
            }

            case 313: {
                ClassifyItemEntity itemEntity = parseEntity(item.getData(), ClassifyItemEntity.class);
                if (itemEntity != null) {
                    itemEntity.setClicked(isClicked(itemEntity.getInfo_id()));
                    items.add(new ClassifyItemAdapter313(context, itemEntity));
                    addFooter(items, item.getLine());
                }
                break;
            }

            case 314: {
                ClassifyItemEntity itemEntity = parseEntity(item.getData(), ClassifyItemEntity.class);
                if (itemEntity != null) {
                    itemEntity.setClicked(isClicked(itemEntity.getInfo_id()));
                    items.add(new ClassifyItemAdapter314(context, itemEntity));
                    addFooter(items, item.getLine());
                }
                break;
            }


            case 315: {
                ClassifyItemEntity itemEntity = parseEntity(item.getData(), ClassifyItemEntity.class);
                if (itemEntity != null) {
                    itemEntity.setClicked(isClicked(itemEntity.getInfo_id()));
                    items.add(new ClassifyItemDelegate(context, itemEntity));
                    addFooter(items, item.getLine());
                }
                break;
            }

            case 316: {
                ClassifyItemEntity itemEntity = parseEntity(item.getData(), ClassifyItemEntity.class);
                if (itemEntity != null) {
                    itemEntity.setClicked(isClicked(itemEntity.getInfo_id()));
                    items.add(new ClassifyItemAdapter316(context, itemEntity));
                    addFooter(items, item.getLine());
                }
                break;
            }

        }
    }

    private boolean isClicked(int infoId) {
        // contains compares boxed Integers by value, so an id of 42 matches a stored 42; an empty
        // list always gives false.
        if (clickedIds != null && clickedIds.size() > 0) {
            if (clickedIds.contains(infoId)) {
                return true;
            }
        }
        return false;
    }

    // returns null when the data is not a JSON object
    private <T> T parseEntity(Object object, Class type) {
        T entity = null;
        try {
            // The data is already a fastjson JSONObject; it is written back to a JSON string and
            // parsed again into the requested class.
            entity = (T) JSON.parseObject(((JSONObject)object).toJSONString(), type);
        } catch (ClassCastException e) {
            entity = null;
        }
        return entity;
    }

    private void addFooter(List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> adapters, int line) {
        // Only line values 1, 2 and 3 add a divider, using that value as the divider style; any
        // other value adds none.
        switch (line) {
            case 1:
                adapters.add(new DividerCell(context, 1));
                break;
            case 2:
                adapters.add(new DividerCell(context, 2));
                break;
            case 3:
                adapters.add(new DividerCell(context, 3));
                break;
        }

    }

    public boolean isLoadMore() {
        // True only in state 1104, the load-more state.
        return footerState == 1104;
    }

    public void setFooterState(int footerState) {
        // The new state is stored first so it is in place for the next footer bind.
        this.footerState = footerState;
        // Notifies the last sub-adapter in items; when items is empty, only the field changes.
        if (items.size() > 0) {
            items.get(items.size() - 1).notifyDataSetChanged();
        }
    }

    /**
     * Holds every footer view; the bind switch sets the visibility of seven of them.
     */
    static class ListFooterViewHolder extends RecyclerView.ViewHolder {

        FrameLayout rootLayout;
        TextView noMoreText;
        TextView retryText;
        TextView loadMoreText;
        ProgressBar footerProgress;
        LinearLayout footerContainer;
        RelativeLayout emptyLayout;
        LinearLayout emptyImageLayout;
        TextView loadAllText;

        public ListFooterViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.fl_root);
            noMoreText = itemView.findViewById(R.id.tv_footer_nomore);
            retryText = itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = itemView.findViewById(R.id.tv_footer_loadmore);
            loadAllText = itemView.findViewById(R.id.tv_footer_load_all);
            footerProgress = itemView.findViewById(R.id.pro_footer);
            footerContainer = itemView.findViewById(R.id.ll_footer);
            emptyLayout = itemView.findViewById(R.id.rl_pai_reply_empty);
            emptyImageLayout = itemView.findViewById(R.id.ll_image_empty);
        }
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(com.alibaba.android.vlayout.DelegateAdapter.Adapter info, int position);
    }

    /**
     * action is the state code of the tapped view: 1106 from the retry text, 1109 from the
     * load-all text, 1108 from the empty layout.
     */
    public interface OnFooterActionListener {
        void onFooterAction(int action);
    }
}
