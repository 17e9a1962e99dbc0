/*
 * Builds the post detail page as one vlayout list: addModuleData turns the top, feed and foot
 * module entries into child adapters (banner, post detail, replies, ads) and follows each with a
 * divider chosen by its line value. addReply appends one reply. Every change rebuilds the list
 * through setAdapters and notifyDataSetChanged. One extra final row is a footer whose look follows
 * footerState, and its taps send handler messages. Reply ids are tracked so a reply delivered
 * twice in module data is added once.
 */
package com.galraria.forum.activity.Pai.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.R;
import com.galraria.forum.activity.adapter.PaiDetailFeedAdapter;
import com.galraria.forum.activity.infoflow.DividerCell;
import com.galraria.forum.activity.infoflow.GdtAdCard;
import com.galraria.forum.activity.infoflow.ModuleBannerDelegate;
import com.galraria.forum.entity.GdtAdEntity;
import com.galraria.forum.entity.QfAdEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galraria.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.galraria.forum.entity.pai.newpai.PaiReplyEntity;
import com.galraria.forum.entity.pai.newpai.PaiReplyResultEntity;

import java.util.ArrayList;
import java.util.List;

public class PaiReplyDelegateAdapter extends DelegateAdapter {

    /**
     * Ordered child adapters. Ad adapters get this same list so they can remove themselves when
     * closed.
     */
    private List<DelegateAdapter.Adapter> items = new ArrayList<>();
    /**
     * Ids of added replies as strings, used to skip duplicates in addModuleItem and exposed
     * through getReplyIds.
     */
    private List<String> replyIds = new ArrayList<>();
    private PaiDetailFeedAdapter detailAdapter;
    private Context context;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private FragmentManager fragmentManager;
    /**
     * Set when a post detail entry (type 125) is parsed and passed to every reply adapter created
     * after that; replies added earlier get 0.
     */
    private int postId;
    private Handler handler;
    /**
     * Index in items where the first type 123 entry was met. 0 also means not yet set, so a reply
     * entry met at index 0 leaves it open for a later one.
     */
    private int replyStartIndex;
    private GdtAdCard.Listener adListener;
    /**
     * The starting value matches no case in onBindViewHolder, so the footer's parts keep their
     * layout visibility until setFooterState picks 1–5.
     */
    private int footerState = 1107;

    public PaiReplyDelegateAdapter(Context context, FragmentManager fragmentManager, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager,
                                   boolean showTopViews, Handler handler) {
        super(layoutManager, showTopViews);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
        this.fragmentManager = fragmentManager;
        this.handler = handler;
        // Implements nothing and is shared by every GdtAdCard this adapter creates.
        adListener = new GdtAdCard.Listener() {
        };
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, because getItemCount adds one row. Example:
        // children with 3 rows give a count of 4, and position 3 gets type 9999.
        if (position == getItemCount() - 1) {
            return 9999;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 9999) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            // Full width, content height, so the footer fills the row whatever the child layout.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            return new FooterViewHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            // State 1 shows only the progress bar, 2 the no-more text, 3 the retry text, 4 the
            // load-all text (tap sends message 17), 5 the empty layout (icon tap sends 2052).
            switch (footerState) {
                case 1:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    footerViewHolder.loadAllText.setVisibility(View.GONE);
                    footerViewHolder.emptyLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                    footerViewHolder.loadAllText.setVisibility(View.GONE);
                    footerViewHolder.emptyLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    footerViewHolder.loadAllText.setVisibility(View.GONE);
                    footerViewHolder.emptyLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    footerViewHolder.loadAllText.setVisibility(View.VISIBLE);
                    footerViewHolder.emptyLayout.setVisibility(View.GONE);
                    footerViewHolder.loadAllText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handler.sendEmptyMessage(17);
                        }
                    });
                    break;
                case 5:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.againText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    footerViewHolder.loadAllText.setVisibility(View.GONE);
                    footerViewHolder.emptyLayout.setVisibility(View.VISIBLE);
                    footerViewHolder.emptyIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handler.sendEmptyMessage(2052);
                        }
                    });
                    break;
                default:
                    break;
            }

            // The retry listener is attached on every bind, whatever the state, and sends message
            // 1.
            footerViewHolder.againText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.sendEmptyMessage(1);
                }
            });
        } else {
            // Non-footer rows go to the superclass, which routes them to their child adapter;
            // payloads are not passed on.
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    /**
     * With no items, nothing is notified and the new state appears at the next bind of the footer.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        if (items.size() > 0) {
            items.get(items.size() - 1).notifyDataSetChanged();
        }
    }

    public void addModuleData(ModuleDataEntity.DataEntity dataEntity) {
        List<ModuleItemEntity> topItems = dataEntity.getTop();
        List<ModuleItemEntity> feedItems = dataEntity.getFeed();
        List<ModuleItemEntity> footItems = dataEntity.getFoot();

        // Only the first top entry of type 500 or 501 makes a banner, built over the whole top
        // list; the loop then stops, so later top entries are ignored.
        if (topItems != null && topItems.size() > 0) {
            for (int i = 0; i < topItems.size(); i++) {
                ModuleItemEntity moduleItem = topItems.get(i);
                if (moduleItem.getType() == 500) {
                    this.items.add(new ModuleBannerDelegate(context, topItems, "5_3"));
                    addFooter(this.items, topItems.get(i).getLine());
                    break;
                } else if (moduleItem.getType() == 501) {
                    this.items.add(new ModuleBannerDelegate(context, topItems, "5_3"));
                    addFooter(this.items, topItems.get(i).getLine());
                    break;
                }
            }
        }

        if (feedItems != null && feedItems.size() > 0) {
            for (int i = 0; i < feedItems.size(); i++) {
                ModuleItemEntity moduleItem = feedItems.get(i);
                addModuleItem(moduleItem);
            }
        }

        // Foot entries go through the same type switch as feed entries and are appended after
        // them.
        if (footItems != null && footItems.size() > 0) {
            for (int i = 0; i < footItems.size(); i++) {
                ModuleItemEntity moduleItem = footItems.get(i);
                addModuleItem(moduleItem);
            }
        }
        // The full list is handed over again after appending, which is the step that makes the new
        // children visible.
        setAdapters(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        replyIds.clear();
        setAdapters(items);
        notifyDataSetChanged();
    }

    /**
     * Appends one reply after everything already present, without the duplicate check used for
     * module data; the list is rebuilt even when the result carries no reply.
     */
    public void addReply(PaiReplyResultEntity replyResultEntity) {
        PaiReplyEntity replyEntity = replyResultEntity.getData();
        if (replyEntity != null) {
            replyIds.add(String.valueOf(replyEntity.getId()));
            // Keeps up to 10 recycled holders of view type 1019 in the shared pool.
            recycledViewPool.setMaxRecycledViews(1019, 10);
            this.items.add(new PaiReplyItemAdapter(context, fragmentManager, replyEntity, 1, postId));
            addFooter(this.items, replyResultEntity.getLine());
        }
        setAdapters(items);
        notifyDataSetChanged();
    }

    public void notifyItems() {
        setAdapters(items);
        notifyDataSetChanged();
    }

    /**
     * A null argument removes nothing but still rebuilds the list.
     */
    public void removeItem(DelegateAdapter.Adapter delegateAdapter){
        if(delegateAdapter != null)
            items.remove(delegateAdapter);
        notifyItems();
    }

    /**
     * The adapter goes first, then the id, so a reply with that id can be added again later.
     */
    public void removeReply(DelegateAdapter.Adapter delegateAdapter, int replyId){
        this.removeItem(delegateAdapter);
        if(replyIds.contains(String.valueOf(replyId))){
            replyIds.remove(String.valueOf(replyId));
        }
    }

    public List<String> getReplyIds() {
        return replyIds;
    }

    /**
     * Maps a module type to a child adapter: 123 reply, 125 post detail, 500 top ad, 501
     * GdtAdCard, 502 reply ad; other types add nothing. Each added child gets the divider from its
     * line value.
     */
    private void addModuleItem(ModuleItemEntity moduleItem) {
        switch (moduleItem.getType()) {
            case 123:
                if (replyStartIndex == 0) {
                    replyStartIndex = this.items.size();
                }
                PaiReplyEntity replyEntity = parseEntity(moduleItem.getData(), PaiReplyEntity.class);
                // Replies whose id is already listed are skipped, including their divider.
                if (replyEntity != null && !replyIds.contains(String.valueOf(replyEntity.getId()))) {
                    replyIds.add(String.valueOf(replyEntity.getId()));
                    recycledViewPool.setMaxRecycledViews(1019, 10);
                    this.items.add(new PaiReplyItemAdapter(context, fragmentManager, replyEntity, 1, postId));
                    addFooter(this.items, moduleItem.getLine());
                }
                break;
            case 125:
                PaiNewDetailEntity paiNewDetailEntity = parseEntity(moduleItem.getData(), PaiNewDetailEntity.class);
                if (paiNewDetailEntity != null) {
                    // Later reply adapters take this id, so the detail entry must come before the
                    // replies that need it.
                    postId = paiNewDetailEntity.getId();
                    detailAdapter = new PaiDetailFeedAdapter(context, fragmentManager, paiNewDetailEntity);
                    this.items.add(detailAdapter);
                    addFooter(this.items, moduleItem.getLine());
                }
                break;
            case 500:
                QfAdEntity adEntity = parseEntity(moduleItem.getData(), QfAdEntity.class);
                if (adEntity != null) {
                    // Both ad adapters get this adapter and the items list so their close action
                    // can remove them.
                    this.items.add(new PaiCommentTopAdAdapter(context, adEntity, this, this.items));
                    addFooter(this.items, moduleItem.getLine());
                }
                break;
            case 501:
                GdtAdEntity gdtAdEntity = parseEntity(moduleItem.getData(), GdtAdEntity.class);
                if (gdtAdEntity != null) {
                    this.items.add(new GdtAdCard(context, gdtAdEntity, "5_5", moduleItem.getLine(), adListener));
                    addFooter(this.items, moduleItem.getLine());
                }
                break;
            case 502:
                QfAdEntity replyAdEntity = parseEntity(moduleItem.getData(), QfAdEntity.class);
                if (replyAdEntity != null) {
                    this.items.add(new PaiReplyAdAdapter(context, replyAdEntity, this, this.items));
                    addFooter(this.items, moduleItem.getLine());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The data must be a fastjson JSONObject. It is written back to a JSON string and parsed into
     * the requested class, and any other type ends in a caught ClassCastException and a null
     * result.
     */
    public <T> T parseEntity(Object obj, Class clazz) {
        try {
            JSONObject jsonObject = (JSONObject) obj;
            String result = jsonObject.toJSONString();
            return (T) JSON.parseObject(result, clazz);
        } catch (ClassCastException e) {
        }
        return null;
    }

    /**
     * Line value 1, 2 or 3 appends a DividerCell of that kind. 0 or any other value appends
     * nothing.
     */
    private void addFooter(List<DelegateAdapter.Adapter> items, int footerState) {
        switch (footerState) {
            case 0:
                break;
            case 1:
                items.add(new DividerCell(context, 1));
                break;
            case 2:
                items.add(new DividerCell(context, 2));
                break;
            case 3:
                items.add(new DividerCell(context, 3));
                break;
        }
    }

    /**
     * Returns null until a post detail entry has been added.
     */
    public String getDetailContent() {
        if (detailAdapter != null) {
            return detailAdapter.getContent();
        }
        return null;
    }

    /**
     * Has no effect until a post detail entry has created the detail adapter.
     */
    public void setDetail(PaiNewDetailEntity paiNewDetailEntity) {
        if (detailAdapter != null) {
            detailAdapter.setData(paiNewDetailEntity);
            detailAdapter.notifyDataSetChanged();
        }
    }

    public int getReplyStartIndex() {
        return replyStartIndex;
    }

    /**
     * Returns the live list, so changes by the caller show after the next setAdapters call.
     */
    public List<DelegateAdapter.Adapter> getItems() {
        return items;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView againText;
        TextView loadAllText;
        ProgressBar progressBar;
        LinearLayout footerLayout;
        RelativeLayout emptyLayout;
        ImageView emptyIcon;

        public FooterViewHolder(View view) {
            super(view);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            // Replaces the layout's text for the no-more label with a fixed reply-specific
            // message.
            noMoreText.setText("没有更多回复");
            againText = (TextView) view.findViewById(R.id.tv_footer_again);
            loadAllText = (TextView) view.findViewById(R.id.tv_footer_load_all);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
            emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_pai_reply_empty);
            emptyIcon = (ImageView) view.findViewById(R.id.icon_pai_reply_empty);
        }

    }
}
