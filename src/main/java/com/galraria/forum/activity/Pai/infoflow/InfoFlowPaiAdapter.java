/*
 * Shows one of two feeds below a shared set of head cards, on top of a recycler adapter base
 * class. The visible card list is rebuilt as head cards followed by the active feed's cards,
 * passed to applyCards, and then followed by an insert, refresh or full change notification. Each
 * feed keeps its own ViewState with page, cursor, footer state and saved scroll position and
 * offset, and the paging and load-state accessors read the state that feedType selects. bindData
 * fills the lists from server data, turning items of type 121 into PaiDelegate cards through
 * onCardsAdded. Later calls look those cards up by id to change likes and replies or to remove
 * them.
 */
package com.galraria.forum.activity.Pai.infoflow;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.cyrofen.skinlibrary.helper.ConfigHelper;
import com.miterix.dbhelper.user.LoginManager;
import com.galraria.forum.activity.infoflow.DividerCell;
import com.galraria.forum.activity.infoflow.InfoFlowTabDelegate;
import com.galraria.forum.activity.infoflow.LoadingAdapter;
import com.galraria.forum.activity.infoflow.LoginPromptAdapter;
import com.galraria.forum.activity.infoflow.PaiDelegate;
import com.galraria.forum.base.delegate.BaseDelegate;
import com.galraria.forum.base.delegate.InfoFlowAdapter;
import com.galraria.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galraria.forum.entity.pai.ViewState;
import com.galraria.forum.entity.pai.newpai.PaiReplyEntity;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowPaiAdapter extends InfoFlowAdapter {

    // 1 selects the first feed, any other value the second feed
    private int feedType = 1;
    /**
     * Head cards shared by both feeds; bindData replaces them only when it receives a non-empty
     * head list.
     */
    private List<BaseDelegate> headItems = new ArrayList<>();
    private List<BaseDelegate> feedItems = new ArrayList<>();
    private List<BaseDelegate> secondFeedItems = new ArrayList<>();
    /**
     * Paging, cursor, footer and scroll state for the first feed; secondFeedState below holds the
     * same for the second feed.
     */
    private ViewState feedState = new ViewState();
    private ViewState secondFeedState = new ViewState();
    private FragmentManager fragmentManager;
    /**
     * Handed to InfoFlowTabDelegate when bindData builds the head cards, so it must be set before
     * bindData to reach the tab card.
     */
    private TabLayout.OnTabSelectedListener tabListener;

    public int getFeedType() {
        return feedType;
    }


    public InfoFlowPaiAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager, FragmentManager fragmentManager) {
        super(context, recycledViewPool, layoutManager);
        this.fragmentManager = fragmentManager;
    }

    /**
     * Returns true only when the target feed was empty and got a loading placeholder, so the
     * caller knows to fetch it. The scroll position passed in belongs to the feed being left, and
     * it is saved only when it lies past the head cards. Example: with 3 head cards, switching to
     * feed 1 at position 5 and offset 20 stores 5 and 20 in secondFeedState, while position 2
     * stores nothing.
     */
    public boolean switchTab(int feedType, int position, int offset) {
        this.feedType = feedType;
        if (feedType == 1) {
            if (position >= headItems.size()) {
                secondFeedState.setPosition(position);
                secondFeedState.setOffset(offset);
            }
            // An empty feed gets a LoadingAdapter placeholder, and only that range after the head
            // cards is reported as inserted.
            if (feedItems != null && feedItems.size() == 0) {
                getCards().clear();
                feedItems.add(new LoadingAdapter(getContext()));
                getCards().addAll(headItems);
                getCards().addAll(feedItems);
                applyCards(getCards());
                insertRange(headItems.size(), feedItems.size());
                return true;
            } else {
                // The feed already has cards, so its range after the head cards is refreshed
                // instead of inserted.
                getCards().clear();
                getCards().addAll(headItems);
                getCards().addAll(feedItems);
                applyCards(getCards());
                refreshRange(headItems.size(), feedItems.size());
            }
        } else {
            if (position >= headItems.size()) {
                feedState.setPosition(position);
                feedState.setOffset(offset);
            }

            // The second feed is only loaded for a logged-in user.
            if (LoginManager.getInstance().isLogin()) {
                if (secondFeedItems != null && secondFeedItems.size() == 0) {
                    getCards().clear();
                    secondFeedItems.add(new LoadingAdapter(getContext()));
                    getCards().addAll(headItems);
                    getCards().addAll(secondFeedItems);
                    applyCards(getCards());
                    insertRange(headItems.size(), secondFeedItems.size());
                    return true;
                } else {
                    getCards().clear();
                    getCards().addAll(headItems);
                    getCards().addAll(secondFeedItems);
                    applyCards(getCards());
                    refreshRange(headItems.size(), secondFeedItems.size());
                }
            } else {
                // A logged-out user gets the second feed replaced by a login prompt and footer
                // state 1107, and false tells the caller not to load anything.
                getCards().clear();
                secondFeedItems.clear();
                secondFeedItems.add(new LoginPromptAdapter(getContext()));
                setLoadState(1107);
                getCards().addAll(headItems);
                getCards().addAll(secondFeedItems);
                applyCards(getCards());
                insertRange(headItems.size(), secondFeedItems.size());
                return false;
            }

        }

        return false;
    }

    /**
     * Acts only while the active feed still starts with its loading placeholder, turning it into
     * an error view that runs clickListener, and sets footer state 1107.
     */
    public void setClickListener(int position, View.OnClickListener clickListener) {
        if (feedType == 1) {
            if (feedItems.size() > 0 && feedItems.get(0) instanceof LoadingAdapter) {
                ((LoadingAdapter) feedItems.get(0)).showError(position, clickListener);
                setLoadState(1107);
            }
        } else {
            if (secondFeedItems.size() > 0 && secondFeedItems.get(0) instanceof LoadingAdapter) {
                ((LoadingAdapter) secondFeedItems.get(0)).showError(position, clickListener);
                setLoadState(1107);
            }
        }
    }

    public int getPage() {
        if (feedType == 1) {
            return feedState.getPage();
        } else {
            return secondFeedState.getPage();
        }
    }

    public int getCursor() {
        if (feedType == 1) {
            return feedState.getCursor();
        } else {
            return secondFeedState.getCursor();
        }
    }

    /**
     * Takes the feed explicitly rather than using the active one, so a response that arrives after
     * a tab switch still updates the feed it was requested for.
     */
    public void setCursor(int cursor, int feedType) {
        if (feedType == 1) {
            feedState.setCursor(cursor);
        } else {
            secondFeedState.setCursor(cursor);
        }
    }

    /**
     * Advances the page counter of the active feed only.
     */
    public void nextPage() {
        if (feedType == 1) {
            feedState.setPage(feedState.getPage() + 1);
        } else {
            secondFeedState.setPage(secondFeedState.getPage() + 1);
        }
    }

    /**
     * True only when the active feed's footer state is 1104.
     */
    @Override
    public boolean isLoading() {
        int footState;
        if (feedType == 1) {
            footState = feedState.getFootState();
        } else {
            footState = secondFeedState.getFootState();
        }

        if (footState == 1104) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empties all card lists, puts both feeds back to page 1 and sets cursor, position and offset
     * to 0; it sends no change notification itself.
     */
    public void resetState() {
        clearAll();
        feedState.setPage(1);
        feedState.setCursor(0);
        feedState.setPosition(0);
        feedState.setOffset(0);

        secondFeedState.setPage(1);
        secondFeedState.setCursor(0);
        secondFeedState.setPosition(0);
        secondFeedState.setOffset(0);
    }

    public void setTabListener(TabLayout.OnTabSelectedListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Before returning the active feed's state, checks the other feed's saved position. If that
     * position is not beyond the head count, the active state is moved to the last head index with
     * offset 0. Example: with 4 head cards and the other feed at position 4, 4 - 4 = 0, so the
     * active position becomes 3.
     */
    public ViewState getCurrentState() {
        if (feedType == 1) {
            if (secondFeedState.getPosition() - headItems.size() <= 0) {
                feedState.setPosition(headItems.size() - 1);
                feedState.setOffset(0);
            }
            return feedState;
        } else {
            if (feedState.getPosition() - headItems.size() <= 0) {
                secondFeedState.setPosition(headItems.size() - 1);
                secondFeedState.setOffset(0);
            }
            return secondFeedState;
        }
    }

    public int getHeadCount() {
        return headItems.size();
    }

    /**
     * Feed cards are appended to the existing list, so successive pages add up; clearFeed must be
     * called first to replace a feed. The visible list is rebuilt and notified only when feedType
     * matches the active feed, so data for a hidden tab is stored without being shown.
     */
    public void bindData(ModuleDataEntity.DataEntity dataEntity, int feedType) {

        List<ModuleItemEntity> top = dataEntity.getTop();
        if (top != null && top.size() > 0) {
            ModuleItemEntity topEntity = top.get(0);
        }
        List<ModuleItemEntity> head = dataEntity.getHead();
        List<ModuleItemEntity> feeds = dataEntity.getFeed();

        if (head != null && head.size() > 0) {
            headItems.clear();
            for (int i = 0; i < head.size(); ++i) {
                addCardsFor(headItems, head.get(i));
            }

            // In tab mode 1 the tab card goes after the head items, so it is the last head card.
            if (ConfigHelper.getPaiTabMode(getContext()) == 1) {
                headItems.add(new InfoFlowTabDelegate(getContext(), tabListener));
            }

            // Both feeds start scrolled to the last head card, which is the tab card when one was
            // added.
            feedState.setPosition(headItems.size() - 1);
            secondFeedState.setPosition(headItems.size() - 1);
        }

        if (feeds != null) {

            if (feedType == 1) {

                for (int i = 0; i < feeds.size(); ++i) {
                    addCardsFor(feedItems, feeds.get(i));
                }
            } else {
                if (LoginManager.getInstance().isLogin()) {
                    for (int i = 0; i < feeds.size(); ++i) {
                        addCardsFor(secondFeedItems, feeds.get(i));
                    }
                } else {
                    // Without login, the incoming second-feed data is dropped and replaced by a
                    // single login prompt.
                    secondFeedItems.clear();
                    secondFeedItems.add(new LoginPromptAdapter(getContext()));
                    setLoadState(1107);
                }
            }
        }

        if (this.feedType == feedType) {

            if (feedType == 1) {
                getCards().clear();
                getCards().addAll(headItems);
                getCards().addAll(feedItems);
            } else {
                getCards().clear();
                getCards().addAll(headItems);
                getCards().addAll(secondFeedItems);
            }

            applyCards(getCards());
            notifyChanged();
        }
    }

    /**
     * Only items of type 121 that parse into an InfoFlowPaiEntity produce cards: a PaiDelegate
     * followed by the footer chosen by the item's line value. Other types, a failed parse or a
     * null item add nothing here.
     */
    @Override
    protected void onCardsAdded(List<BaseDelegate> cards, ModuleItemEntity itemEntity) {
        if (itemEntity != null) {
            if (itemEntity.getType() == 121) {
                InfoFlowPaiEntity infoFlowPaiEntity = parseEntity(itemEntity.getData(), InfoFlowPaiEntity.class);
                if (infoFlowPaiEntity != null) {
                    cards.add(new PaiDelegate(getContext(), infoFlowPaiEntity, fragmentManager, this));
                    addFooter(cards, itemEntity.getLine());
                }
            }
        }
    }

    public void clearAll() {
        getCards().clear();
        headItems.clear();
        feedItems.clear();
        secondFeedItems.clear();
    }

    public void clearFeed(int feedType) {
        if (feedType == 1) {
            feedItems.clear();
        } else {
            secondFeedItems.clear();
        }
    }

    /**
     * Stores the state on the active feed and then redraws the last visible card, which is where
     * the loading or footer card sits after a rebuild.
     */
    @Override
    public void setLoadState(int loadState) {
        if (feedType == 1) {
            feedState.setFootState(loadState);
        } else {
            secondFeedState.setFootState(loadState);
        }

        if (getCards().size() > 0) {
            getCards().get(getCards().size() - 1).notifyChanged();
        }
    }

    @Override
    public int getLoadState() {
        if (feedType == 1) {
            return feedState.getFootState();
        } else {
            return secondFeedState.getFootState();
        }
    }

    public List<BaseDelegate> getFeedItems() {
        return feedItems;
    }

    public List<BaseDelegate> getSecondFeedItems() {
        return secondFeedItems;
    }

    /**
     * Searches the cards returned by findCards and returns the first PaiDelegate whose entity id
     * matches, or null when none does.
     */
    public PaiDelegate findPaiItem(int paiId) {
        PaiDelegate newestPaiItem = null;
        List<PaiDelegate> paiItems = findCards(PaiDelegate.class);

        for (PaiDelegate paiItem : paiItems) {
            if (paiItem.getPaiEntity().getId() == paiId) {
                newestPaiItem = paiItem;
                break;
            }
        }

        return newestPaiItem;
    }

    /**
     * Sets the liked flag to 1 or 0 and changes the like count by plus or minus one. On a like,
     * the current user's avatar, id and name are put at the front of the liked-users list. On an
     * unlike, the first entry with the current user's id is removed.
     */
    public void setLiked(int paiId, boolean isLike) {
        PaiDelegate paiItem = findPaiItem(paiId);
        if (paiItem != null) {
            paiItem.getPaiEntity().setIs_liked(isLike ? 1 : 0);
            paiItem.getPaiEntity().setLike_num(paiItem.getPaiEntity().getLike_num() + (isLike ? 1 : -1));
            List<InfoFlowPaiEntity.Like> likes = paiItem.getPaiEntity().getLikes();
            if (isLike) {
                if (likes == null) {
                    likes = new ArrayList<>();
                }
                InfoFlowPaiEntity.Like item = new InfoFlowPaiEntity.Like();
                item.setAvatar(LoginManager.getInstance().getAvatar());
                item.setUser_id(LoginManager.getInstance().getUid());
                item.setUsername(LoginManager.getInstance().getUserName());
                likes.add(0, item);
            } else {
                if (likes != null && likes.size() > 0) {
                    for (InfoFlowPaiEntity.Like like : likes) {
                        if (like.getUser_id() == LoginManager.getInstance().getUid()) {
                            likes.remove(like);
                            break;
                        }
                    }
                }
            }
            paiItem.notifyChanged();
        }
    }

    /**
     * Copies the reply into the pai's own reply model and puts it at the front of the list, then
     * raises the reply count by one. The reply user id is first the author's uid and is replaced
     * by the target user's uid when the reply is addressed to someone.
     */
    public void addReply(int paiId, PaiReplyEntity entity) {
        PaiDelegate paiItem = findPaiItem(paiId);
        if (paiItem != null) {
            InfoFlowPaiEntity.Reply item = new InfoFlowPaiEntity.Reply();
            item.setContent(entity.getContent());
            item.setId(entity.getId());
            item.setNickname(entity.getUser().getUsername());
            item.setReply_user_id(entity.getUser().getUid());
            if (entity.getTo_user() != null) {
                item.setReply_nickname(entity.getTo_user().getUsername());
                item.setReply_user_id(entity.getTo_user().getUid());
            }
            item.setReward_type(entity.getType());

            paiItem.getPaiEntity().getReplies().add(0, item);
            paiItem.getPaiEntity().setReply_num(paiItem.getPaiEntity().getReply_num() + 1);
            paiItem.notifyChanged();
        }
    }

    /**
     * Removes the first reply with the given id and lowers the reply count by one before redrawing
     * the card.
     */
    public void removeReply(int paiId, int replyId) {
        PaiDelegate paiItem = findPaiItem(paiId);
        if (paiItem != null) {
            List<InfoFlowPaiEntity.Reply> replies = paiItem.getPaiEntity().getReplies();
            for (InfoFlowPaiEntity.Reply reply : replies) {
                if (reply.getId() == replyId) {
                    replies.remove(reply);
                    break;
                }
            }
            paiItem.getPaiEntity().setReply_num(paiItem.getPaiEntity().getReply_num() - 1);
            paiItem.notifyChanged();
        }
    }

    /**
     * Removes the card and its trailing divider from the visible list and from both feed lists;
     * List.remove leaves a list unchanged when it does not hold the element, so it does not matter
     * which feed owned the card.
     */
    public void removePai(int paiId) {
        PaiDelegate paiItem = findPaiItem(paiId);
        int position = getCards().indexOf(paiItem);
        // the divider, if any, directly follows its pai card
        BaseDelegate cell = position + 1 < getCards().size() && getCards().get(position + 1) instanceof DividerCell ? getCards().get(position + 1) : null;
        getCards().remove(cell);
        secondFeedItems.remove(cell);
        feedItems.remove(cell);

        getCards().remove(paiItem);
        secondFeedItems.remove(paiItem);
        feedItems.remove(paiItem);
        // The visible list is applied again and fully notified, because the removed rows can sit
        // anywhere in the list.
        applyCards(getCards());
        notifyChanged();
    }

}
