/*
 * Builds a vlayout DelegateAdapter from classify module data and adds one footer row after all
 * sub-adapter rows. setData rebuilds the delegates list from scratch: a ClassifySearchAdapter
 * comes first, then the head items, then the feed items. appendData adds further feed items at the
 * end. Each item's JSON object is parsed by module type into an entity, wrapped in a matching
 * sub-adapter, and optionally followed by a DividerCell. The footer's visible child depends on
 * currentType, and taps on it are reported to an OnTypeSelectListener.
 */
package com.galraria.forum.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.R;
import com.galraria.forum.activity.infoflow.DividerCell;
import com.galraria.forum.activity.infoflow.IconEntranceDelegate;
import com.galraria.forum.activity.infoflow.InfoFlowAdMainAdapter;
import com.galraria.forum.classify.entity.ClassifyItemEntity;
import com.galraria.forum.classify.entity.ClassifyStatisticsEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ClassifyDelegateAdapter extends com.alibaba.android.vlayout.DelegateAdapter {

    private Context context;

    /**
     * Sub-adapters in display order. The list is changed in place and passed again to setAdapters
     * after each rebuild, and getItems returns this same list.
     */
    private List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> delegates = new ArrayList<>();

    /**
     * Footer state. It starts as TYPE_PULL_REFRESH (1107), which hides every footer child.
     */
    private int currentType = 1107;

    /**
     * Created by setData. It stays null until the first setData, so setHeaderLoading does nothing
     * before then.
     */
    private ClassifySearchAdapter headerDelegate;

    private OnTypeSelectListener typeListener;

    /**
     * Info ids whose 316 items are built already marked as clicked. The list is read only when
     * such an item is created.
     */
    private List<Integer> highlightIds;

    /**
     * Passed to every ClassifyItemAdapter316. It stays -1 when the first constructor is used.
     */
    private int layoutStyle = -1;

    /**
     * Shared pool. addItemAt raises its limit for view type 1000 whenever an icon entrance module
     * arrives.
     */
    private RecyclerView.RecycledViewPool viewPool;

    public ClassifyDelegateAdapter(Context context, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutManager, boolean hasConstantItemCount) {
        super(layoutManager, hasConstantItemCount);
        this.context = context;
        this.viewPool = viewPool;
        highlightIds = new ArrayList<>();
    }

    public ClassifyDelegateAdapter(Context context, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutManager, boolean hasConstantItemCount, int layoutStyle) {
        super(layoutManager, hasConstantItemCount);
        this.context = context;
        this.viewPool = viewPool;

        this.layoutStyle = layoutStyle;
        highlightIds = new ArrayList<>();

    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, so it gets view type 9999 whatever the delegates
        // hold. With no delegates the count is 1 and position 0 is the footer.
        if (position == getItemCount() - 1) {
            return 9999;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer.
        return super.getItemCount() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The footer type gets its own holder. Every other type goes to the sub-adapter that super
        // maps it to.
        if (i == 9999) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            FooterViewHolder viewHolder = new FooterViewHolder(view);
            return viewHolder;
        }

        return super.onCreateViewHolder(parent, i);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List<Object> payloads) {
        // Footer holders are bound here. In the other branch the payloads are not passed on to the
        // sub-adapters.
        if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;

            // Each state shows exactly one child, except TYPE_PULL_REFRESH, which hides them all.
            // TYPE_PUSH_RETRY shows noMoreText and TYPE_PUSH_AGAIN shows retryText. A currentType
            // outside these seven constants leaves the visibilities from the previous bind.
            switch (getCurrentType()) {
                case TYPE_PULL_REFRESH:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.retryText.setVisibility(View.GONE);
                    holder.noMoreText.setVisibility(View.GONE);
                    holder.loadMoreText.setVisibility(View.GONE);
                    holder.emptyLayout.setVisibility(View.GONE);
                    holder.loadAllText.setVisibility(View.GONE);
                    break;
                case TYPE_PUSH_LOAD_MORE:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.retryText.setVisibility(View.GONE);
                    holder.noMoreText.setVisibility(View.GONE);
                    holder.loadMoreText.setVisibility(View.VISIBLE);
                    holder.emptyLayout.setVisibility(View.GONE);
                    holder.loadAllText.setVisibility(View.GONE);
                    break;
                case TYPE_PUSH_RETRY:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.retryText.setVisibility(View.GONE);
                    holder.noMoreText.setVisibility(View.VISIBLE);
                    holder.loadMoreText.setVisibility(View.GONE);
                    holder.emptyLayout.setVisibility(View.GONE);
                    holder.loadAllText.setVisibility(View.GONE);
                    break;
                case TYPE_PUSH_AGAIN:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.retryText.setVisibility(View.VISIBLE);
                    holder.noMoreText.setVisibility(View.GONE);
                    holder.loadMoreText.setVisibility(View.GONE);
                    holder.emptyLayout.setVisibility(View.GONE);
                    holder.loadAllText.setVisibility(View.GONE);
                    break;
                case TYPE_PUSH_LOADING:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.retryText.setVisibility(View.GONE);
                    holder.noMoreText.setVisibility(View.GONE);
                    holder.loadMoreText.setVisibility(View.GONE);
                    holder.emptyLayout.setVisibility(View.GONE);
                    holder.loadAllText.setVisibility(View.GONE);
                    break;
                case TYPE_EMPTY:
                    holder.emptyLayout.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.retryText.setVisibility(View.GONE);
                    holder.noMoreText.setVisibility(View.GONE);
                    holder.loadMoreText.setVisibility(View.GONE);
                    holder.loadAllText.setVisibility(View.GONE);
                    break;
                case TYPE_LOAD_ALL:
                    holder.loadAllText.setVisibility(View.VISIBLE);
                    holder.emptyLayout.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.retryText.setVisibility(View.GONE);
                    holder.noMoreText.setVisibility(View.GONE);
                    holder.loadMoreText.setVisibility(View.GONE);
                    break;
            }

            // Listeners are set again on every bind. Each tap reports the state constant of the
            // tapped child, and taps are dropped when no listener is set.
            holder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (typeListener != null) {
                        typeListener.onTypeSelected(TYPE_PUSH_AGAIN);
                    }
                }
            });
            holder.loadAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (typeListener != null) {
                        typeListener.onTypeSelected(TYPE_LOAD_ALL);
                    }
                }
            });
            holder.emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (typeListener != null) {
                        typeListener.onTypeSelected(TYPE_EMPTY);
                    }
                }
            });
        } else {
            super.onBindViewHolder(viewHolder, i);
        }
    }


    public int getCurrentType() {
        return currentType;
    }

    /**
     * resetData empties the list first, so calling this twice never duplicates delegates. A null
     * or empty head or feed is skipped, but data itself must not be null.
     */
    public void setData(ModuleDataEntity.DataEntity data) {
        resetData();

        // A new search header is created on each call and always sits at index 0.
        headerDelegate = new ClassifySearchAdapter(context);

        delegates.add(headerDelegate);

        if (data.getHead() != null && data.getHead().size() > 0) {
            List<ModuleItemEntity> header = data.getHead();
            for (int i = 0; i < header.size(); i++) {
                addItem(header.get(i));
            }
        }

        if (data.getFeed() != null && data.getFeed().size() > 0) {
            List<ModuleItemEntity> list = data.getFeed();
            for (int i = 0; i < list.size(); i++) {
                addItem(list.get(i));
            }
        }

        // The rebuilt delegates are shown only after this setAdapters call.
        setAdapters(delegates);
        notifyDataSetChanged();
    }

    /**
     * Each item receives as its position the delegate count before it is added, and only 316 items
     * use it. With 5 delegates, the first appended 316 item gets 5; its divider makes 7 delegates,
     * so the next item gets 7. A null list still pushes the adapters and refreshes.
     */
    public void appendData(List<ModuleItemEntity> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                addItemAt(list.get(i), delegates.size());
            }
        }

        setAdapters(delegates);
        notifyDataSetChanged();
    }

    /**
     * Pushes an empty set, so getItemCount drops to 1 and only the footer remains.
     */
    public void resetData() {
        delegates.clear();
        setAdapters(delegates);
        notifyDataSetChanged();
    }

    /**
     * Removes the delegate at position (an index into the delegates) and pushes the list.
     */
    public void removeItem(int position) {
        // position must be in 0..size-1 or List.remove throws.
        delegates.remove(position);
        setAdapters(delegates);
        notifyDataSetChanged();
    }

    /**
     * Only clears the list. Unlike resetData, it calls neither setAdapters nor
     * notifyDataSetChanged, so this call refreshes nothing.
     */
    public void clearItems() {
        delegates.clear();
    }

    /**
     * Returns the live list, not a copy, so changes made through it reach later setAdapters calls.
     */
    public List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> getItems() {
        return delegates;
    }

    /**
     * Passes the flag to the search header's setLastItem. It is ignored before setData has created
     * the header.
     */
    public void setHeaderLoading(boolean loading) {
        if (headerDelegate != null) {
            headerDelegate.setLastItem(loading);
        }
    }

    /**
     * position indexes the delegates, not the rows. Non-316 delegates are ignored, and an index
     * out of range throws.
     */
    public void setItemText(int position, String text) {
        if (delegates.get(position) instanceof ClassifyItemAdapter316) {
            ((ClassifyItemAdapter316) delegates.get(position)).setText(text);
        }
    }

    /**
     * Same index rule as setItemText.
     */
    public void setItemHint(int position, String hint) {
        if (delegates.get(position) instanceof ClassifyItemAdapter316) {
            ((ClassifyItemAdapter316) delegates.get(position)).setHint(hint);
        }
    }

    private void addItem(ModuleItemEntity item) {
        // Items added through setData pass -1 as their position.
        addItemAt(item, -1);
    }

    /**
     * Types other than 101, 201, 301 and 316 add nothing, and so do items whose data fails to
     * parse. Every delegate that is added is followed by a divider chosen from the item's line
     * value.
     */
    private void addItemAt(ModuleItemEntity item, int position) {
        if (item == null) {
            return;
        }

        switch (item.getType()) {
            case 101:
                InfoFlowViewPagerAdEntity infoFlowViewPagerAdEntity = parseEntity(item.getData(), InfoFlowViewPagerAdEntity.class);
                if (infoFlowViewPagerAdEntity != null) {

                    // An ad module with no items is dropped together with its divider.
                    if (infoFlowViewPagerAdEntity.getItems().size() > 0) {
                        delegates.add(new InfoFlowAdMainAdapter(context, infoFlowViewPagerAdEntity, this, delegates));
                        addDivider(delegates, item.getLine());
                    }
                }
                break;
            case 201:
                InfoFlowIconEntranceEntity infoFlowIconEntranceEntity = parseEntity(item.getData(), InfoFlowIconEntranceEntity.class);
                if (infoFlowIconEntranceEntity != null) {
                    // Lets the shared pool keep up to 30 recycled holders of view type 1000. This
                    // is applied again for each 201 module.
                    viewPool.setMaxRecycledViews(1000, 30);//优化重复创建
                    delegates.add(new IconEntranceDelegate(context, infoFlowIconEntranceEntity, viewPool));
                    addDivider(delegates, item.getLine());
                }
                break;
            case 301:
                ClassifyStatisticsEntity entity = parseEntity(item.getData(), ClassifyStatisticsEntity.class);
                if (entity != null) {
                    delegates.add(new ClassifyStatisticsAdapter(context, entity));
                    addDivider(delegates, item.getLine());
                }
                break;
            case 316:
                ClassifyItemEntity entity2 = parseEntity(item.getData(), ClassifyItemEntity.class);
                if (entity2 != null) {

                    // Items whose info id is in highlightIds start out marked as clicked.
                    entity2.setClicked(isHighlighted(entity2.getInfo_id()));

                    delegates.add(new ClassifyItemAdapter316(context, entity2, layoutStyle, position));
                    addDivider(delegates, item.getLine());
                }
                break;
        }

    }

    /**
     * Converts by writing the JSONObject back to text and parsing that into clazz. Returns null
     * when data is not a JSONObject or when fastjson throws ClassCastException or JSONException.
     * Other exceptions propagate, and T comes from the call site through an unchecked cast.
     */
    private <T> T parseEntity(Object data, Class clazz) {

        if (!(data instanceof JSONObject)) {
            return null;
        }
        try {
            return (T) JSON.parseObject(((JSONObject) data).toJSONString(), clazz);
        } catch (ClassCastException e) {
            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Line values 1, 2 and 3 each add a DividerCell of that kind. Any other value, such as 0, adds
     * none.
     */
    private void addDivider(List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> delegates, int line) {
        switch (line) {
            case 1:
                delegates.add(new DividerCell(context, 1));
                break;
            case 2:
                delegates.add(new DividerCell(context, 2));
                break;
            case 3:
                delegates.add(new DividerCell(context, 3));
                break;
        }
    }

    //底部加载更多状态标记

    public final static int TYPE_PUSH_LOAD_MORE = 1104;
    public final static int TYPE_PULL_REFRESH = 1107;
    public final static int TYPE_PUSH_RETRY = 1105;
    public final static int TYPE_PUSH_AGAIN = 1106;
    public final static int TYPE_PUSH_LOADING = 1103;
    public final static int TYPE_EMPTY = 1108;
    public final static int TYPE_LOAD_ALL = 1109;


    /**
     * Receives TYPE_PUSH_AGAIN, TYPE_LOAD_ALL or TYPE_EMPTY, depending on which footer child was
     * tapped.
     */
    public interface OnTypeSelectListener {
        void onTypeSelected(int type);
    }

    public void setTypeListener(OnTypeSelectListener listener) {
        this.typeListener = listener;
    }


    /**
     * Children of R.layout.item_footer that the bind switch toggles.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView retryText;
        TextView loadMoreText;
        ProgressBar progressBar;
        LinearLayout footerLayout;
        RelativeLayout emptyLayout;
        TextView loadAllText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            loadAllText = (TextView) itemView.findViewById(R.id.tv_footer_load_all);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
            emptyLayout = (RelativeLayout) itemView.findViewById(R.id.rl_pai_reply_empty);
        }
    }

    public boolean isListMode() {
        // True only in TYPE_PUSH_LOAD_MORE.
        return currentType == TYPE_PUSH_LOAD_MORE;
    }

    /**
     * Stores the state and calls notifyDataSetChanged on the last delegate in the list. With no
     * delegates the state is only stored.
     */
    public void setCurrentType(int currentType) {
        this.currentType = currentType;
        if (delegates.size() > 0) {
            delegates.get(delegates.size() - 1).notifyDataSetChanged();
        }
    }

    /**
     * Replaces the contents of the existing list. Only items built later read it, so call this
     * before setData or appendData. A null list makes addAll throw.
     */
    public void setHighlightIds(List<Integer> ids) {
        this.highlightIds.clear();
        this.highlightIds.addAll(ids);
    }

    /**
     * id is boxed to Integer for contains.
     */
    private boolean isHighlighted(int id) {
        return highlightIds != null && highlightIds.size() > 0 && highlightIds.contains(id);
    }

}
