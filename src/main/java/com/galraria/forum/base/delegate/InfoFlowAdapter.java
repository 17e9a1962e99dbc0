/*
 * Turns module data into a scrolling feed: each item's numeric type picks a card delegate, its
 * JSON data is parsed into an entity, and a divider may follow. The ordered card list in cards is
 * the shared state. applyCards hands that list to vlayout's DelegateAdapter, and a full
 * notifyDataSetChanged follows. One extra footer row always sits after every card row; its visible
 * child is chosen by loadState, and its taps are reported through FooterClickListener. Subclasses
 * react to each handled item through onCardsAdded. Code that edits getCards() directly must call
 * refresh() or applyCards before the change reaches the screen.
 */
package com.galraria.forum.base.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.R;
import com.galraria.forum.activity.infoflow.TasksCard;
import com.galraria.forum.activity.infoflow.ArticleListWideCell;
import com.galraria.forum.activity.infoflow.TopicRecommendCard;
import com.galraria.forum.activity.infoflow.TxtEntranceCard;
import com.galraria.forum.activity.infoflow.InfoFlowAdMainAdapter;
import com.galraria.forum.activity.infoflow.InfoFlowAdPaiAdapter;
import com.galraria.forum.activity.infoflow.InfoFlowWeatherAdapter;
import com.galraria.forum.activity.infoflow.InfoFlowBannerDelegate;
import com.galraria.forum.activity.infoflow.CardCell;
import com.galraria.forum.activity.infoflow.DividerCell;
import com.galraria.forum.activity.infoflow.FriendRecommendCard;
import com.galraria.forum.activity.infoflow.FriendRecommendHeader;
import com.galraria.forum.activity.infoflow.GdtAdCard;
import com.galraria.forum.activity.infoflow.PictureSlipDelegate;
import com.galraria.forum.activity.infoflow.IconEntranceDelegate;
import com.galraria.forum.activity.infoflow.MasterSlipDelegate;
import com.galraria.forum.activity.infoflow.NoImageListDelegate;
import com.galraria.forum.activity.infoflow.OneImageListDelegate;
import com.galraria.forum.activity.infoflow.PaiHotDelegate;
import com.galraria.forum.activity.infoflow.PictureMixCard;
import com.galraria.forum.activity.infoflow.PictureSlipCard;
import com.galraria.forum.activity.infoflow.RollNoticeCard;
import com.galraria.forum.activity.infoflow.SectionRecommendCard;
import com.galraria.forum.activity.infoflow.SpecialFooterCard;
import com.galraria.forum.activity.infoflow.SpecialHeaderCard;
import com.galraria.forum.entity.GdtAdEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowMasterEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galraria.forum.entity.weather.HomeWeatherEntity;
import com.galraria.forum.util.StringUtils;
import com.galraria.forum.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class InfoFlowAdapter extends DelegateAdapter {

    /**
     * Ordered card delegates; list order is display order. bindDataEntity, addItem, removeItemAt
     * and clearAndRefresh all edit this same list.
     */
    private List<BaseDelegate> cards = new ArrayList<>();
    private Context context;
    /**
     * Shared with nested delegates; addCardsFor sets per-view-type cache limits on it before
     * building cards that take it.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    // footer state code (1103-1109), selects which footer view is shown
    private int loadState = 1107;
    /**
     * Receives a state code when the retry, load-all or empty view in the footer is tapped.
     */
    private FooterClickListener footerListener;
    /**
     * When set, every non-footer row bound afterwards gets a long-click handler.
     */
    private ItemLongClickListener longClickListener;
    /**
     * An anonymous implementation with no overrides, handed to every GdtAdCard this adapter
     * builds.
     */
    private GdtAdCard.Listener gdtListener;

    public InfoFlowAdapter(Context context, RecyclerView.RecycledViewPool pool, VirtualLayoutManager layoutManager) {
        // The true flag is vlayout's consistent-item-type option, so the view types that delegates
        // report are used as they are.
        super(layoutManager, true);
        this.context = context;
        this.recycledViewPool = pool;
        gdtListener = new GdtAdCard.Listener() {
        };
    }

    @Override
    public int getItemViewType(int position) {
        // The last position, getItemCount() - 1, always gets view type 9999, so it can never reach a card
        // delegate. Any other view type must therefore stay clear of 9999.
        if (position == getItemCount() - 1) {
            return 9999;
        }
        return super.getItemViewType(position);
    }

    /**
     * The footer row is created by this class rather than by a card delegate. This callback and
     * the two attach/detach callbacks below return early for it instead of passing it to the
     * superclass.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterViewHolder) {
            return;
        }

        super.onViewRecycled(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterViewHolder) {
            return;
        }

        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof FooterViewHolder) {
            return;
        }

        super.onViewAttachedToWindow(holder);
    }

    /**
     * View type 9999 is the footer type from getItemViewType; every other type is created by the
     * superclass through the delegates.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 9999) {
            return super.onCreateViewHolder(parent, viewType);
        }
        // attachToRoot is false because RecyclerView adds the row view to the parent itself;
        // parent is passed only so the layout params resolve.
        View footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
        return new FooterViewHolder(footerView);
    }

    /**
     * The footer branch sets visibility from loadState and rebinds the tap handlers. Card rows go
     * to the superclass's two-argument bind, so payloads are not passed on.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder h = (FooterViewHolder) holder;

            // Each case shows exactly one child, except 1107, which hides all of them. A value
            // with no case leaves a recycled footer showing whatever its last bind set.
            switch (getLoadState()) {
                case 1105:
                    h.progressBar.setVisibility(View.GONE);
                    h.retryText.setVisibility(View.GONE);
                    h.noMoreText.setVisibility(View.VISIBLE);
                    h.loadMoreText.setVisibility(View.GONE);
                    h.emptyLayout.setVisibility(View.GONE);
                    h.loadAllText.setVisibility(View.GONE);
                    break;
                case 1103:
                    h.progressBar.setVisibility(View.VISIBLE);
                    h.retryText.setVisibility(View.GONE);
                    h.noMoreText.setVisibility(View.GONE);
                    h.loadMoreText.setVisibility(View.GONE);
                    h.emptyLayout.setVisibility(View.GONE);
                    h.loadAllText.setVisibility(View.GONE);
                    break;
                case 1106:
                    h.progressBar.setVisibility(View.GONE);
                    h.retryText.setVisibility(View.VISIBLE);
                    h.noMoreText.setVisibility(View.GONE);
                    h.loadMoreText.setVisibility(View.GONE);
                    h.emptyLayout.setVisibility(View.GONE);
                    h.loadAllText.setVisibility(View.GONE);
                    break;
                case 1104:
                    h.progressBar.setVisibility(View.GONE);
                    h.retryText.setVisibility(View.GONE);
                    h.noMoreText.setVisibility(View.GONE);
                    h.loadMoreText.setVisibility(View.VISIBLE);
                    h.emptyLayout.setVisibility(View.GONE);
                    h.loadAllText.setVisibility(View.GONE);
                    break;
                case 1107:
                    h.emptyLayout.setVisibility(View.GONE);
                    h.progressBar.setVisibility(View.GONE);
                    h.retryText.setVisibility(View.GONE);
                    h.noMoreText.setVisibility(View.GONE);
                    h.loadMoreText.setVisibility(View.GONE);
                    h.loadAllText.setVisibility(View.GONE);
                    break;
                case 1108:
                    h.emptyLayout.setVisibility(View.VISIBLE);
                    h.progressBar.setVisibility(View.GONE);
                    h.retryText.setVisibility(View.GONE);
                    h.noMoreText.setVisibility(View.GONE);
                    h.loadMoreText.setVisibility(View.GONE);
                    h.loadAllText.setVisibility(View.GONE);
                    break;
                case 1109:
                    h.loadAllText.setVisibility(View.VISIBLE);
                    h.emptyLayout.setVisibility(View.GONE);
                    h.progressBar.setVisibility(View.GONE);
                    h.retryText.setVisibility(View.GONE);
                    h.noMoreText.setVisibility(View.GONE);
                    h.loadMoreText.setVisibility(View.GONE);
                    break;
            }

            // The listeners are set again on every bind. Each one reports the state code whose
            // view it belongs to: retry reports 1106, load-all reports 1109 and the empty layout
            // reports 1108.
            h.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerListener != null) {
                        footerListener.onFooterClick(1106);
                    }
                }
            });

            h.loadAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerListener != null) {
                        footerListener.onFooterClick(1109);
                    }
                }
            });

            h.emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerListener != null) {
                        footerListener.onFooterClick(1108);
                    }
                }
            });
        } else {
            // The long-click handler below uses position both as the reported position and as the
            // index into cards.
            super.onBindViewHolder(holder, position);

            if (longClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press, so no normal click follows it.
                        longClickListener.onItemLongClick(cards.get(position), position);
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row is added on top of the superclass's value for the footer. For example, if
        // super.getItemCount() is 12, the footer sits at position 12.
        return super.getItemCount() + 1;
    }

    /**
     * Cards from head come first and then cards from feed, each list in its own order. Nothing is
     * cleared first, so a second call appends after the existing cards; clearAndRefresh is the way
     * to start over.
     */
    public void bindDataEntity(ModuleDataEntity.DataEntity entity) {
        List<ModuleItemEntity> top = entity.getTop();
        List<ModuleItemEntity> head = entity.getHead();
        List<ModuleItemEntity> feed = entity.getFeed();

        if (top != null && top.size() > 0) {
            ModuleItemEntity item = top.get(0);
        }

        // A null head or feed list is skipped; an empty one adds nothing.
        if (head != null) {
            for (int i = 0; i < head.size(); i++) {
                addItem(head.get(i));
            }
        }

        if (feed != null) {
            for (int i = 0; i < feed.size(); i++) {
                addItem(feed.get(i));
            }
        }

        // The whole card list is handed over again and notifyDataSetChanged() is called afterward on every change.
        // There is no partial update.
        applyCards(cards);
        notifyDataSetChanged();
    }

    /**
     * Re-applies the current cards after code has changed getCards() directly.
     */
    public void refresh() {
        applyCards(cards);
        notifyDataSetChanged();
    }

    /**
     * Always appends to the shared card list, through getCards().
     */
    protected void addItem(ModuleItemEntity item) {
        addCardsFor(getCards(), item);
    }

    /**
     * Parses item.getData() into the entity class that matches item.getType(). When parsing gives
     * non-null, it adds that card followed by the divider chosen by item.getLine(). A null item
     * returns at once, before onCardsAdded. Any other item, including an unknown type or one whose
     * parse fails, still reaches onCardsAdded.
     */
    protected void addCardsFor(List<BaseDelegate> out, ModuleItemEntity item) {
        if (item == null) {
            return;
        }
        // When parseEntity returns null, because the data is not a JSONObject, the case adds
        // neither a card nor a divider.
        switch (item.getType()) {
            case 111: {
                InfoFlowListEntity entity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (entity != null) {
                    out.add(new NoImageListDelegate(context, entity));
                    addFooter(out, item.getLine());
                }
            }
            break;
            case 112: {
                InfoFlowListEntity entity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (entity != null) {
                    out.add(new OneImageListDelegate(context, entity, this, out));
                    addFooter(out, item.getLine());
                }
            }
            break;
            case 114: {
                InfoFlowListEntity entity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (entity != null) {
                    out.add(new InfoFlowBannerDelegate(context, entity, this, out, null));
                    addFooter(out, item.getLine());
                }
            }
            break;
            case 113: {
                InfoFlowListEntity entity = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (entity != null) {
                    out.add(new ArticleListWideCell(context, entity));
                    addFooter(out, item.getLine());
                }
            }
            break;
            case 201: {
                InfoFlowIconEntranceEntity entity = parseEntity(item.getData(), InfoFlowIconEntranceEntity.class);
                if (entity != null) {
                    // Sets the cache limit before the card is built, so nested rows of view type
                    // 1000 can keep up to 30 holders. The other cases below do the same with their
                    // own type and limit.
                    recycledViewPool.setMaxRecycledViews(1000, 30);
                    out.add(new IconEntranceDelegate(context, entity, recycledViewPool));
                    addFooter(out, item.getLine());
                }
            }
            break;
            case 202: {
                InfoFlowPictureSlipEntity entity = parseEntity(item.getData(), InfoFlowPictureSlipEntity.class);
                if (entity != null) {
                    recycledViewPool.setMaxRecycledViews(1001, 5);
                    out.add(new PictureSlipCard(context, entity, recycledViewPool));
                    addFooter(out, item.getLine());
                }
            }
            break;
            case 203: {
                InfoFlowPictureMixEntity entity = parseEntity(item.getData(), InfoFlowPictureMixEntity.class);
                // Types 203, 205 and 214 need at least three items. With two items or a null list,
                // nothing is added, not even a divider.
                if (entity != null && entity.getItems() != null && entity.getItems().size() >= 3) {
                    out.add(new PictureMixCard(context, entity));
                    addFooter(out, item.getLine());
                }
            }
            break;
            case 204: {
                InfoFlowCardEntity entity = parseEntity(item.getData(), InfoFlowCardEntity.class);
                if (entity != null) {
                    recycledViewPool.setMaxRecycledViews(1002, 5);
                    out.add(new CardCell(context, entity, recycledViewPool));
                    addFooter(out, item.getLine());
                }
            }
            break;
            case 205: {
                InfoFlowTxtEntranceEntity entity = parseEntity(item.getData(), InfoFlowTxtEntranceEntity.class);
                if (entity != null && entity.getItems() != null && entity.getItems().size() >= 3) {
                    out.add(new TxtEntranceCard(context, entity));
                    addFooter(out, item.getLine());
                }
            }
            break;
            case 206: {
                InfoFlowRollNoticeEntity entity = parseEntity(item.getData(), InfoFlowRollNoticeEntity.class);
                if (entity != null) {
                    out.add(new RollNoticeCard(context, entity));
                    addFooter(out, item.getLine());
                }
            }
            break;
            case 115: {
                InfoFlowSpecialEntity entity = parseEntity(item.getData(), InfoFlowSpecialEntity.class);
                if (entity != null) {
                    // Produces header, divider(1), the child cards, footer, divider(3). The
                    // children go through addItem, which appends to getCards(). When out is
                    // getCards(), as it is on the addItem path, the children land between header
                    // and footer. Each child also triggers its own onCardsAdded call.
                    out.add(new SpecialHeaderCard(context, entity));
                    out.add(new DividerCell(context, 1));
                    // The loop is skipped when a parsed entity has no items
                    // array.
                    if (entity.getItems() != null) {
                        for (ModuleItemEntity childItem : entity.getItems()) {
                            addItem(childItem);
                        }
                    }
                    out.add(new SpecialFooterCard(context, entity));
                    out.add(new DividerCell(context, 3));
                }
            }
            break;
            case 211: {
                InfoFlowMasterEntity entity = parseEntity(item.getData(), InfoFlowMasterEntity.class);
                if (entity != null) {
                    recycledViewPool.setMaxRecycledViews(1003, 5);
                    out.add(new MasterSlipDelegate(context, entity, recycledViewPool));
                    addFooter(out, item.getLine());
                }
            }
            break;
            case 212: {
                InfoFlowTopicRecommendEntity entity = parseEntity(item.getData(), InfoFlowTopicRecommendEntity.class);
                if (entity != null) {
                    recycledViewPool.setMaxRecycledViews(1004, 5);
                    out.add(new TopicRecommendCard(context, entity, recycledViewPool));
                    addFooter(out, item.getLine());
                }
            }
            break;
            case 213: {
                InfoFlowPaiHotEntity entity = parseEntity(item.getData(), InfoFlowPaiHotEntity.class);
                if (entity != null) {
                    recycledViewPool.setMaxRecycledViews(1011, 10);
                    out.add(new PaiHotDelegate(context, entity, recycledViewPool));
                    addFooter(out, item.getLine());
                }
            }
            break;
            case 214: {
                InfoFlowSectionRecommendEntity entity = parseEntity(item.getData(), InfoFlowSectionRecommendEntity.class);
                if (entity != null && entity.getItems() != null && entity.getItems().size() >= 3) {
                    recycledViewPool.setMaxRecycledViews(1005, 7);
                    out.add(new SectionRecommendCard(context, entity, recycledViewPool));
                    addFooter(out, item.getLine());
                }
            }
            break;
            case 122: {
                InfoFlowFriendRecommendEntity entity = parseEntity(item.getData(), InfoFlowFriendRecommendEntity.class);
                if (entity != null) {
                    if (filterCards(out, FriendRecommendHeader.class).isEmpty()) {
                        out.add(new FriendRecommendHeader(context));
                    }
                    out.add(new FriendRecommendCard(context, entity));
                    addFooter(out, item.getLine());
                }
            }
            break;
            case 215: {
                InfoFlowGoodsEntity entity = parseEntity(item.getData(), InfoFlowGoodsEntity.class);
                if (entity != null) {
                    recycledViewPool.setMaxRecycledViews(1006, 7);
                    out.add(new PictureSlipDelegate(context, entity, recycledViewPool));
                    addFooter(out, item.getLine());
                }
            }
            break;
            case 207: {
                InfoFlowWeatherEntity entity = parseEntity(item.getData(), InfoFlowWeatherEntity.class);
                if (entity != null) {
                    out.add(new InfoFlowWeatherAdapter(context, entity));
                    addFooter(out, item.getLine());
                }
            }
            break;
            case 216: {
                InfoFlowTasksEntity entity = parseEntity(item.getData(), InfoFlowTasksEntity.class);
                if (entity != null) {
                    out.add(new TasksCard(context, entity));
                    addFooter(out, item.getLine());
                }
            }
            break;
            case 101: {// 轮播广告
                InfoFlowViewPagerAdEntity entity = parseEntity(item.getData(), InfoFlowViewPagerAdEntity.class);
                // A missing or empty items array adds nothing. For example, on a
                // 1080 px wide screen, the types 2 and 3 add a card with a width of (int)(1080 /
                // 3.3023) = 327.
                if (entity != null && entity.getItems() != null && entity.getItems().size() > 0) {
                    // Only entity types 1, 2 and 3 add a card; any other type adds nothing. Type 1
                    // is given the cards field rather than out.
                    if (entity.getType() == 1) {
                        out.add(new InfoFlowAdMainAdapter(context, entity, this, cards));
                        addFooter(out, item.getLine());
                    } else if (entity.getType() == 2) {
                        out.add(new InfoFlowAdPaiAdapter(context, entity, (int) (AppUtils.getScreenWidth(context) / 3.3023)));
                        addFooter(out, item.getLine());
                    } else if (entity.getType() == 3) {
                        out.add(new InfoFlowAdPaiAdapter(context, entity, (int) (AppUtils.getScreenWidth(context) / 3.3023)));
                        addFooter(out, item.getLine());
                    }
                }
            }
            break;
            case 501: {
                GdtAdEntity entity = parseEntity(item.getData(), GdtAdEntity.class);
                // The card is added only when the open_gdt boolean resource is true. The item's
                // line value is passed both to the card and to addFooter.
                if (entity != null && AppUtils.getBoolean(R.bool.open_gdt)) {
                    out.add(new GdtAdCard(context, entity, "5_5", item.getLine(), gdtListener));
                    addFooter(out, item.getLine());
                }
            }
            break;
            // Unknown types add nothing but still fall through to onCardsAdded below.
            default:
                break;
        }

        onCardsAdded(out, item);
    }

    /**
     * Updates only the first card whose class is exactly InfoFlowWeatherAdapter; with none, it
     * returns without notifying. The entity is changed in place, so the card sees the new values
     * on its next bind.
     */
    public void updateWeather(HomeWeatherEntity weatherEntity) {
        List<InfoFlowWeatherAdapter> drvList = findCards(InfoFlowWeatherAdapter.class);
        if (drvList == null || drvList.isEmpty())
            return;

        InfoFlowWeatherAdapter drv = (InfoFlowWeatherAdapter) drvList.get(0);
        InfoFlowWeatherEntity entity = drv.getWeatherEntity();
        if (weatherEntity != null && entity != null) {
            // Tips are replaced only by non-empty weather text. City, weather type and icon are
            // always overwritten, even with null.
            if (!StringUtils.isEmpty(weatherEntity.getWeather())) {
                entity.setTips(weatherEntity.getWeather());
            }
            entity.setCity(weatherEntity.getCity_name());
            entity.setWeather_type(weatherEntity.getWeather_type());
            entity.setIcon(weatherEntity.getWeather_pic());
        }
        // The card's index in cards is the position passed to notifyItemChanged. The notify
        // happens even when weatherEntity is null and nothing was changed.
        int index = cards.indexOf(drv);
        notifyItemChanged(index);
    }

    /**
     * With no adapters left, only the footer row remains on screen.
     */
    public void clearAndRefresh() {
        cards.clear();
        applyCards(cards);
        notifyDataSetChanged();
    }

    /**
     * Called once for every non-null item passed to addCardsFor, after its cards, if any, have
     * been appended to out. This includes items that added nothing.
     */
    protected abstract void onCardsAdded(List<BaseDelegate> out, ModuleItemEntity item);

    /**
     * Dropping the old sub-adapters first stops them from appearing twice. addAll compiles because
     * BaseDelegate is a DelegateAdapter.Adapter.
     */
    protected void applyCards(List<BaseDelegate> cards) {
        // clear() runs before the new list of delegates is set, and the list is copied into a new list
        // of the adapter type that addAdapters(...) accepts.
        clear();
        List<DelegateAdapter.Adapter> items = new ArrayList<>();
        items.addAll(cards);
        addAdapters(items);
    }

    /**
     * position is an index into cards, not an adapter row. For example, with cards [A, Divider,
     * B], removeItemAt(0) removes A and then the Divider, leaving [B]. A position outside the list
     * throws from ArrayList.remove.
     */
    public void removeItemAt(int position) {
        // This removes the card at position and the divider that follows it, if any.
        getCards().remove(position);
        // The size check comes first, so removing the last card does not read past the end.
        if (position < getCards().size() && getCards().get(position) instanceof DividerCell) {
            getCards().remove(position);
        }
        applyCards(getCards());
        notifyDataSetChanged();
    }

    /**
     * Appends, because a negative index in addFooterAt means the end of the list.
     */
    protected void addFooter(List<BaseDelegate> out, int line) {
        addFooterAt(out, -1, line);
    }

    /**
     * Line values 1, 2 and 3 each add a DividerCell of that same value; any other value, including
     * 0, adds nothing. For example, addFooterAt(out, 2, 3) puts DividerCell(context, 3) at index 2
     * and shifts the later cards right.
     */
    protected void addFooterAt(List<BaseDelegate> out, int index, int line) {
        switch (line) {
            case 1:
                if (index >= 0) {
                    out.add(index, new DividerCell(context, 1));
                } else {
                    out.add(new DividerCell(context, 1));
                }
                break;
            case 2:
                if (index >= 0) {
                    out.add(index, new DividerCell(context, 2));
                } else {
                    out.add(new DividerCell(context, 2));
                }
                break;
            case 3:
                if (index >= 0) {
                    out.add(index, new DividerCell(context, 3));
                } else {
                    out.add(new DividerCell(context, 3));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the last card is notified through notifyDataSetChanged() after the state changes. With no cards, the new
     * state is only stored.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        if (cards.size() > 0) {
            BaseDelegate lastDelegate = cards.get(cards.size() - 1);
            lastDelegate.notifyDataSetChanged();
        }
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * True only in state 1104, the state in which the footer shows loadMoreText.
     */
    public boolean isLoading() {
        return loadState == 1104;
    }

    /**
     * Replaces any earlier listener. Null stops the footer taps from being reported, because each
     * click checks for null first.
     */
    public void setOnFooterClickListener(FooterClickListener footerListener) {
        this.footerListener = footerListener;
    }

    public void setLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Matches on exact class, so subclasses of cls are not returned. The result is a new list, so
     * changing it leaves cards unchanged.
     */
    public <E extends BaseDelegate> List<E> findCards(Class<E> cls) {
        return filterCards(getCards(), cls);
    }

    /**
     * The unchecked cast cannot fail, because only cards whose class equals cls reach it.
     */
    @SuppressWarnings("unchecked")
    public <E extends BaseDelegate> List<E> filterCards(List<BaseDelegate> cards, Class<E> cls) {
        List<E> list = new ArrayList<>();
        for (BaseDelegate card : cards) {
            if (card.getClass().equals(cls)) {
                list.add((E) card);
            }
        }

        return list;
    }

    /**
     * Returns the index of the first card whose class is exactly cls, or -1 if there is none.
     */
    @SuppressWarnings("rawtypes")
    protected int indexOfCard(Class cls) {
        for (int i = 0; i < getCards().size(); i++) {
            if (getCards().get(i).getClass().equals(cls))
                return i;
        }
        return -1;
    }

    /**
     * Only raises the RecyclerView notification for adapter rows; cards and the applied
     * sub-adapters are left as they are.
     */
    public void insertRange(int start, int count) {
        notifyItemRangeInserted(start, count);
    }

    public void refreshRange(int start, int count) {
        notifyItemRangeChanged(start, count);
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy. Changes show on screen only after refresh(), applyCards
     * or a method that calls it.
     */
    public List<BaseDelegate> getCards() {
        return cards;
    }

    public Context getContext() {
        return context;
    }

    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return recycledViewPool;
    }

    /**
     * Looks up every footer child once, in the constructor; onBindViewHolder then only toggles
     * their visibility.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView noMoreText;

        TextView loadMoreText;

        TextView retryText;

        TextView loadAllText;

        ProgressBar progressBar;

        LinearLayout footerLayout;

        RelativeLayout emptyLayout;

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

    /**
     * state is 1106 for retry, 1109 for load-all and 1108 for the empty layout.
     */
    public interface FooterClickListener {
        void onFooterClick(int state);
    }

    /**
     * Receives cards.get(position) together with the same position value.
     */
    public interface ItemLongClickListener {
        void onItemLongClick(BaseDelegate delegate, int position);
    }

    /**
     * T is inferred from the caller's assignment and is not checked against cls, so a mismatch
     * fails at the caller.
     */
    @SuppressWarnings("unchecked")
    public <T> T parseEntity(Object o, Class cls) {
        try {
            // Data that is not a JSONObject throws ClassCastException here, and this method
            // returns null for it. Only that exception is caught.
            JSONObject j = (JSONObject) o;
            String s = j.toJSONString();
            // Converts the object to a JSON string and then parses it into cls, which builds a
            // fresh typed object from the generic one.
            return (T) JSON.parseObject(s, cls);
        } catch (ClassCastException e) {
            return null;
        }
    }

}
