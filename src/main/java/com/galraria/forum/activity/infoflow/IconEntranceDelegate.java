package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.galraria.forum.R;
import com.galraria.forum.activity.infoflow.holder.IconEntranceHolder;
import com.galraria.forum.base.delegate.BaseDelegate;
import com.galraria.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;

/**
 * Feed section for the icon entrance block; all binding work is passed on to IconEntranceHolder.
 */
public class IconEntranceDelegate extends BaseDelegate {

    private Context context;
    private RecyclerView.RecycledViewPool recycledPool;

    private InfoFlowIconEntranceEntity entity;

    /**
     * Create ViewHolder
     *
     * @param parent  The ViewGroup into which the new View will be added after it is bound to
     *                an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createHolder(parent, viewType);
    }

    /**
     * Bind Data to RecyclerView's ViewHolder
     *
     * @param holder  The ViewHolder which should be updated to represent the contents of the
     *                item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,int offsetTotal){
        bindHolder((IconEntranceHolder)holder,position,offsetTotal);
    }

    /**
     * Get Item Data
     */
    @Override
    public Object getItem(){
        return getEntity();
    }

    /**
     * The recycled view pool is not used here; it is passed on to the holder on every bind.
     */
    public IconEntranceDelegate(Context context, InfoFlowIconEntranceEntity entity,RecyclerView.RecycledViewPool recycledPool) {
        super();
        this.context = context;
        this.entity = entity;
        this.recycledPool = recycledPool;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new helper is created on every call, unlike the slip delegates that keep a single one.
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public IconEntranceHolder createHolder(final ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_info_flow_icon_entrance, viewGroup, false);
        return new IconEntranceHolder(view);
    }

    public InfoFlowIconEntranceEntity getEntity() {
        return entity;
    }

    public void bindHolder(IconEntranceHolder holder, int position, int offsetTotal) {
        // The context, the entity and the shared pool are all passed on every bind, so a recycled
        // holder is fully rebound.
        holder.bind(context, entity, recycledPool);
    }

    @Override
    public int getItemCount() {
        // This section always has exactly one row.
        return 1;
    }

    /**
     * Get item View type
     */
    @Override
    public int getItemViewType(int position) {
        // Must stay unique among the delegates' view types so that only IconEntranceHolder
        // instances are bound here.
        return 201;
    }
}
