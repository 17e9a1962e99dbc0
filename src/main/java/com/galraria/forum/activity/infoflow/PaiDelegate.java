/*
 * Shows one feed post from an InfoFlowPaiEntity and routes its moderation callbacks back to the
 * host InfoFlowPaiAdapter. Drawing is left to PaiHolder.bind. It receives the context, the entity,
 * offsetTotal, the fragment manager, the host, a checked-state map owned by this delegate, and two
 * listeners. Hiding a user edits the host's card list and its two feed lists in place, then asks
 * the host to refresh once. Removing a single post goes through host.removePai with a post id.
 */
package com.galraria.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.galraria.forum.R;
import com.galraria.forum.activity.Pai.infoflow.InfoFlowPaiAdapter;
import com.galraria.forum.activity.infoflow.holder.BannerHolder;
import com.galraria.forum.activity.infoflow.holder.PaiHolder;
import com.galraria.forum.base.delegate.BaseDelegate;
import com.galraria.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.galraria.forum.wedgit.dialog.OptionDialog;

import java.util.List;

public class PaiDelegate extends BaseDelegate {

    private Context context;
    private InfoFlowPaiEntity entity;

    private LayoutInflater inflater;
    private android.support.v4.app.FragmentManager fragmentManager;
    /**
     * Owner of the card lists that are edited when a user is hidden, and the target of the refresh
     * and removePai calls.
     */
    private InfoFlowPaiAdapter host;

    /**
     * Created once per delegate rather than per holder, so every holder bound to this post
     * receives the same map.
     */
    private SparseBooleanArray checkedStates;

    /**
     * Create ViewHolder
     *
     * @param parent  The ViewGroup into which the new View will be added after it is bound to
     *                an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,int offsetTotal) {
        // The cast holds because onCreateViewHolder always builds a PaiHolder; any other holder
        // class would throw ClassCastException.
        bindHolder((PaiHolder) holder, position,offsetTotal);
    }

    /**
     * Get Item Data
     */
    @Override
    public Object getItem() {
        return getPai();
    }

    public PaiDelegate(Context context, InfoFlowPaiEntity entity,
                       android.support.v4.app.FragmentManager fragmentManager, InfoFlowPaiAdapter host) {
        super();
        this.context = context;
        this.entity = entity;

        this.fragmentManager = fragmentManager;
        this.host = host;
        inflater = LayoutInflater.from(context);
        checkedStates = new SparseBooleanArray();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    public PaiHolder createHolder(ViewGroup viewGroup, int viewType) {
        return new PaiHolder(inflater.inflate(R.layout.item_info_flow_pai,
                viewGroup, false));
    }

    public InfoFlowPaiEntity getPai() {
        return entity;
    }

    public void bindHolder(final PaiHolder holder, final int position, int offsetTotal) {
        // offsetTotal, not position, is what the holder receives here.
        holder.bind(context, entity,offsetTotal,fragmentManager, host,new OptionDialog.OptionDialogListener() {
            @Override
            public void onUserHidden(int user_id) {
                // The card list is used without a null check; either feed list may be null and is
                // then skipped.
                List<BaseDelegate> adapters = host.getCards();
                List<BaseDelegate> feedAdapters = host.getFeedItems();
                List<BaseDelegate> secondaryFeedAdapters = host.getSecondFeedItems();
                // drop every post of this user together with the divider placed after it
                for(int i = adapters.size()-1;i>=0;i--){
                    if(adapters.get(i) instanceof PaiDelegate){
                        PaiDelegate delegate = (PaiDelegate)adapters.get(i);
                        if(delegate.getPaiEntity().getUser_id() == user_id){
                            // The divider at i+1 is removed before the post so its index is still
                            // correct; the size check covers a post that is last in the list.
                            if(i+1<adapters.size() && adapters.get(i+1) instanceof DividerCell) adapters.remove(i+1);
                            adapters.remove(i);
                        }
                    }
                }
                // Same backward walk and divider rule as the card list.
                if(feedAdapters!=null){
                    for(int i = feedAdapters.size()-1;i>=0;i--){
                        if(feedAdapters.get(i) instanceof PaiDelegate){
                            PaiDelegate delegate = (PaiDelegate)feedAdapters.get(i);
                            if(delegate.getPaiEntity().getUser_id() == user_id){
                                if(i+1<feedAdapters.size() && feedAdapters.get(i+1) instanceof DividerCell) feedAdapters.remove(i+1);
                                feedAdapters.remove(i);
                            }
                        }
                    }
                }
                if(secondaryFeedAdapters!=null){
                    for(int i = secondaryFeedAdapters.size()-1;i>=0;i--){
                        if(secondaryFeedAdapters.get(i) instanceof PaiDelegate){
                            PaiDelegate delegate = (PaiDelegate)secondaryFeedAdapters.get(i);
                            if(delegate.getPaiEntity().getUser_id() == user_id){
                                if(i+1<secondaryFeedAdapters.size() && secondaryFeedAdapters.get(i+1) instanceof DividerCell) secondaryFeedAdapters.remove(i+1);
                                secondaryFeedAdapters.remove(i);
                            }
                        }
                    }
                }
                // One refresh, after all three lists have been edited.
                host.refresh();
            }

            @Override
            public void onItemRemoved(int id) {
                // Removes by the id the dialog supplies.
                host.removePai(id);
            }
        }, checkedStates,new BannerHolder.OnItemClickListener(){
            // Both arguments are ignored; a click always removes the post held by this delegate.
            @Override
            public void onItemClick(View v, int position) {
                host.removePai(entity.getId());
            }
        });
    }

    /**
     * Returns the same entity as getPai; the hide loop calls it on other PaiDelegate instances to
     * compare user ids.
     */
    public InfoFlowPaiEntity getPaiEntity() {
        return entity;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Get item View type
     */
    @Override
    public int getItemViewType(int position) {
        return 121;
    }
}
