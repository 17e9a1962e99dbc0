/*
 * Builds a vertically stacked feed from server-supplied module items by turning each item into one
 * or more child adapters of a vlayout DelegateAdapter. bindData walks the head list. addModuleItem
 * parses each item's JSON payload into a typed entity through parseEntity, then appends a cell and
 * an optional divider. The finished list is installed with setAdapters. While building, bindData
 * also records where the first subscript-10 icon of a type 209 entrance sits, so updateMsgTip can
 * later find that icon's MsgView on screen and show draft counts. refreshUserInfo updates the kept
 * user header and asset cells in place without a rebuild.
 */
package com.galraria.forum.fragment.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miterix.dbhelper.model.MyDraftEntity;
import com.miterix.dbhelper.user.LoginManager;
import com.galraria.forum.R;
import com.galraria.forum.activity.infoflow.ArticleListWideCell;
import com.galraria.forum.activity.infoflow.CardCell;
import com.galraria.forum.activity.infoflow.DividerCell;
import com.galraria.forum.activity.infoflow.FriendRecommendCard;
import com.galraria.forum.activity.infoflow.FriendRecommendHeader;
import com.galraria.forum.activity.infoflow.IconEntranceCell;
import com.galraria.forum.activity.infoflow.IconEntranceDelegate;
import com.galraria.forum.activity.infoflow.InfoFlowAdMainAdapter;
import com.galraria.forum.activity.infoflow.InfoFlowAdPaiAdapter;
import com.galraria.forum.activity.infoflow.InfoFlowBannerDelegate;
import com.galraria.forum.activity.infoflow.MasterSlipDelegate;
import com.galraria.forum.activity.infoflow.NoImageListDelegate;
import com.galraria.forum.activity.infoflow.OneImageListDelegate;
import com.galraria.forum.activity.infoflow.PaiHotDelegate;
import com.galraria.forum.activity.infoflow.PictureMixCard;
import com.galraria.forum.activity.infoflow.PictureSlipCard;
import com.galraria.forum.activity.infoflow.PictureSlipDelegate;
import com.galraria.forum.activity.infoflow.RollNoticeCard;
import com.galraria.forum.activity.infoflow.SectionRecommendCard;
import com.galraria.forum.activity.infoflow.SpecialFooterCard;
import com.galraria.forum.activity.infoflow.SpecialHeaderCard;
import com.galraria.forum.activity.infoflow.TasksCard;
import com.galraria.forum.activity.infoflow.TopicRecommendCard;
import com.galraria.forum.activity.infoflow.TxtEntranceCard;
import com.galraria.forum.activity.infoflow.UserAssetCell;
import com.galraria.forum.activity.infoflow.UserHeaderCell;
import com.galraria.forum.activity.infoflow.UserSettingCell;
import com.galraria.forum.config.AppConfig;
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
import com.galraria.forum.entity.infoflowmodule.InfoFlowUserAssetEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowUserHeaderEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowUserSettingEntity;
import com.galraria.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galraria.forum.service.DraftService;
import com.galraria.forum.wedgit.MsgView;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowAdapter extends DelegateAdapter {

    /**
     * Ordered child adapters for the current build. A list index is not an adapter position,
     * because each cell can span several rows; positionOfCell converts between the two. The list
     * is cleared and refilled on every bindData call.
     */
    private List<DelegateAdapter.Adapter> cells = new ArrayList<>();
    /**
     * Kept from the last build that contained a type 133 item, so refreshUserInfo can push new
     * data into the same cell. It stays null until such an item has been added.
     */
    private UserAssetCell userAssetCell;
    /**
     * Kept from the last build that contained a type 132 item, for the same in-place refresh by
     * refreshUserInfo.
     */
    private UserHeaderCell userHeaderCell;
    /**
     * Ensures that only the first type 122 item of a build gets a FriendRecommendHeader above it.
     */
    private boolean friendRecommendHeaderAdded;

    /**
     * One pool shared with every nested list cell. addModuleItem raises its per-view-type caps
     * before handing it over, so rows can be reused across those nested lists.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * These three values locate the badge icon: its adapter position, the page inside the
     * icon pager, and the item on that page. -1 means no badge icon has been found.
     */
    private int headPosition = -1;
    private int pagerIndex = -1;
    private int pagerItemIndex = -1;
    /**
     * Used to build every cell and to resolve the badge colors in updateMsgTip.
     */
    private Context context;

    /**
     * The layout manager and auto-expand flag go straight to DelegateAdapter. Nothing is shown
     * until bindData is called.
     */
    public InfoFlowAdapter(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager, boolean isAutoExpand) {
        super(layoutManager, isAutoExpand);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
    }

    /**
     * Rebuilds the whole feed from data.getHead(). The old cells are dropped, every head item is
     * expanded in order, and the new list replaces the adapters before a full refresh. A null or
     * empty head list still installs an empty cell list, which clears the feed.
     */
    public void bindData(ModuleDataEntity.DataEntity data) {
        cells.clear();
        // Reset so that the first type 122 item of this build gets a header again.
        friendRecommendHeaderAdded = false;
        List<ModuleItemEntity> moduleItemEntities = data.getHead();
        if (moduleItemEntities != null && moduleItemEntities.size() > 0) {
            for (int i = 0; i < moduleItemEntities.size(); i++) {
                ModuleItemEntity item = moduleItemEntities.get(i);
                // Taken before addModuleItem runs, so it is the index of the first cell this item
                // adds. For type 209 that is the IconEntranceCell, which is added before its
                // divider.
                int cellIndex = cells.size();
                addModuleItem(item);
                // Type 209 items are parsed a second time here to scan for the badge icon. Any
                // exception in the scan is printed, and the loop moves on to the next item.
                try {
                    if (209 == item.getType()) {
                        InfoFlowIconEntranceEntity iconEntranceEntity = (InfoFlowIconEntranceEntity) parseEntity(item.getData(), InfoFlowIconEntranceEntity.class);
                        if (iconEntranceEntity != null && iconEntranceEntity.getItems() != null && iconEntranceEntity.getItems().size() > 0) {
                            for (int j = 0; j < iconEntranceEntity.getItems().size(); j++) {
                                // The first item with subscript 10 wins. The break stops the scan,
                                // so later matches in the same entrance are ignored.
                                if (iconEntranceEntity.getItems().get(j).getSubscript() == 10) {
                                    // Converts the cell index into an adapter position by summing
                                    // the rows of earlier cells.
                                    headPosition = positionOfCell(cellIndex);
                                    // Items are split into pages of row_num times item_per_row.
                                    // For example, with 2 rows of 4 per page and a match at j =
                                    // 11, the icon is on page 11 / 8 = 1, at slot 11 % 8 = 3.
                                    if (0 != iconEntranceEntity.getRow_num()) {
                                        pagerIndex = j / (iconEntranceEntity.getRow_num() * iconEntranceEntity.getItem_per_row());
                                        pagerItemIndex = j % (iconEntranceEntity.getRow_num() * iconEntranceEntity.getItem_per_row());
                                    } else {
                                        // With row_num 0, the whole list is treated as one page,
                                        // so the icon is on page 0 at slot j.
                                        pagerIndex = 0;
                                        pagerItemIndex = j;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // setAdapters and notifyDataSetChanged run once after all items are added, so the view
        // only ever sees the finished list.
        setAdapters(cells);
        notifyDataSetChanged();
    }

    /**
     * Shows a draft count on the badge icon located by bindData. Failed drafts take priority: if
     * there are any, their count is shown on the color_ff0000 background. Otherwise pending drafts
     * are shown on color_999999, and with neither the badge is hidden. Nothing changes when the
     * user is not logged in, when no badge was found, or when the header, page or item view is not
     * currently laid out, since each of those lookups then returns null.
     */
    public void updateMsgTip(VirtualLayoutManager layoutManager) {
        if (LoginManager.getInstance().isLogin()) {
            int unread_count = 0;
            // A null or empty list counts as zero.
            List<MyDraftEntity> draftList = DraftService.getFailedDrafts();
            if (draftList != null && 0 != draftList.size()) {
                unread_count += draftList.size();
            }

            int unread_count2 = 0;
            List<MyDraftEntity> draftList2 = DraftService.getPendingDrafts();
            if (draftList2 != null && 0 != draftList2.size()) {
                unread_count2 += draftList2.size();
            }
            try {
                if (headPosition > -1) {
                    // findViewByPosition returns only views that are currently attached, so the
                    // badge updates only while the entrance row is laid out.
                    View headerView = layoutManager.findViewByPosition(headPosition);
                    if (headerView != null) {
                        ViewPager viewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
                        if (viewPager != null) {
                            if (pagerIndex > -1) {
                                // The page is looked up as the pager's child at pagerIndex and
                                // cast to RecyclerView. A child of another type throws
                                // ClassCastException, which the catch below prints.
                                RecyclerView mPagerRecyclerView = (RecyclerView) viewPager.getChildAt(pagerIndex);
                                if (mPagerRecyclerView != null && mPagerRecyclerView.getLayoutManager() != null) {
                                    // pagerItemIndex is a position inside that page's own list,
                                    // not in the feed.
                                    View itemView = mPagerRecyclerView.getLayoutManager().findViewByPosition(pagerItemIndex);
                                    if (itemView != null) {
                                        MsgView msgTip = (MsgView) itemView.findViewById(R.id.msg_tip);
                                        if (msgTip != null) {
                                            if (unread_count > 0) {
                                                msgTip.setVisibility(View.VISIBLE);
                                                msgTip.setBackgroundColor(context.getResources().getColor(R.color.color_ff0000));
                                                msgTip.setNumber(unread_count);
                                            } else if (unread_count2 > 0) {
                                                msgTip.setVisibility(View.VISIBLE);
                                                msgTip.setBackgroundColor(context.getResources().getColor(R.color.color_999999));
                                                msgTip.setNumber(unread_count2);
                                            } else {
                                                msgTip.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in the lookup chain is printed, and the badge is left as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the item and passes it to the matching cell kept from the last build, updating that
     * row without rebuilding the feed. Only types 132 and 133 are handled, and only when a build
     * has created that cell; other types are ignored.
     */
    public void refreshUserInfo(ModuleItemEntity item) {
        switch (item.getType()) {
            case 132:
                if (userHeaderCell != null) {
                    InfoFlowUserHeaderEntity userHeaderEntity = (InfoFlowUserHeaderEntity) parseEntity(item.getData(), InfoFlowUserHeaderEntity.class);
                    userHeaderCell.setData(userHeaderEntity);
                }
                break;
            case 133:
                if (userAssetCell != null) {
                    InfoFlowUserAssetEntity userAssetEntity = (InfoFlowUserAssetEntity) parseEntity(item.getData(), InfoFlowUserAssetEntity.class);
                    userAssetCell.setData(userAssetEntity);
                }
                break;
        }
    }

    /**
     * Appends the cells for one item to cells, usually one card followed by the divider chosen by
     * item.getLine(). A null item, an unlisted type, or a payload that parseEntity turns into null
     * adds nothing, so later cells simply move up.
     */
    private void addModuleItem(ModuleItemEntity item) {
        if (null == item) {
            return;
        }
        switch (item.getType()) {
            case 101:
                InfoFlowViewPagerAdEntity viewPagerAdEntity = (InfoFlowViewPagerAdEntity) parseEntity(item.getData(), InfoFlowViewPagerAdEntity.class);
                // An ad block is added only when it has at least one item and only for ad types 1,
                // 2 and 3; any other ad type adds nothing.
                if (viewPagerAdEntity != null && viewPagerAdEntity.getItems() != null && viewPagerAdEntity.getItems().size() > 0) {
                    if (1 == viewPagerAdEntity.getType()) {
                        // Unlike the other cells, this one also receives the adapter and the live
                        // cells list.
                        cells.add(new InfoFlowAdMainAdapter(context, viewPagerAdEntity, this, cells));
                        addDivider(item.getLine());
                    } else if (2 == viewPagerAdEntity.getType()) {
                        // Types 2 and 3 build the same adapter. The third argument is the screen
                        // width divided by 3.3023, about 327 on a 1080-pixel-wide screen.
                        cells.add(new InfoFlowAdPaiAdapter(context, viewPagerAdEntity, (int) (AppConfig.screenWidth / 3.3023)));
                        addDivider(item.getLine());
                    } else if (3 == viewPagerAdEntity.getType()) {
                        cells.add(new InfoFlowAdPaiAdapter(context, viewPagerAdEntity, (int) (AppConfig.screenWidth / 3.3023)));
                        addDivider(item.getLine());
                    }
                }
                break;
            case 111:
                InfoFlowListEntity infoFlowListEntity1 = (InfoFlowListEntity) parseEntity(item.getData(), InfoFlowListEntity.class);
                if (infoFlowListEntity1 != null) {
                    cells.add(new NoImageListDelegate(context, infoFlowListEntity1));
                    addDivider(item.getLine());
                }
                break;

            case 112:
                InfoFlowListEntity infoFlowListEntity2 = (InfoFlowListEntity) parseEntity(item.getData(), InfoFlowListEntity.class);
                if (infoFlowListEntity2 != null) {
                    cells.add(new OneImageListDelegate(context, infoFlowListEntity2));
                    addDivider(item.getLine());
                }
                break;

            case 113:
                InfoFlowListEntity infoFlowListEntity3 = (InfoFlowListEntity) parseEntity(item.getData(), InfoFlowListEntity.class);
                if (infoFlowListEntity3 != null) {
                    cells.add(new ArticleListWideCell(context, infoFlowListEntity3));
                    addDivider(item.getLine());
                }
                break;
            case 114:
                InfoFlowListEntity infoFlowListEntity4 = (InfoFlowListEntity) parseEntity(item.getData(), InfoFlowListEntity.class);
                if (infoFlowListEntity4 != null) {
                    cells.add(new InfoFlowBannerDelegate(context, infoFlowListEntity4));
                    addDivider(item.getLine());
                }
                break;

            case 115:
                // A special block wraps its nested items between a header and a footer, each
                // followed by a fixed divider. The nested items are expanded recursively through
                // this method, so they can be of any handled type, including another special
                // block.
                InfoFlowSpecialEntity infoFlowSpecialEntity = (InfoFlowSpecialEntity) parseEntity(item.getData(), InfoFlowSpecialEntity.class);
                if (infoFlowSpecialEntity != null) {
                    cells.add(new SpecialHeaderCard(context, infoFlowSpecialEntity));
                    cells.add(new DividerCell(context, 1));
                    if (infoFlowSpecialEntity.getItems() != null) {
                        for (ModuleItemEntity itemEntity : infoFlowSpecialEntity.getItems()) {
                            addModuleItem(itemEntity);
                        }
                    }
                    cells.add(new SpecialFooterCard(context, infoFlowSpecialEntity));
                    cells.add(new DividerCell(context, 3));
                }
                break;

            case 201:
                InfoFlowIconEntranceEntity infoFlowIconEntranceEntity = (InfoFlowIconEntranceEntity) parseEntity(item.getData(), InfoFlowIconEntranceEntity.class);
                if (infoFlowIconEntranceEntity != null) {
                    // Raises the pool's cap for view type 1000 to 30 before the nested list starts
                    // using it. Types 201 and 209 share that view type and cap.
                    recycledViewPool.setMaxRecycledViews(1000, 30);
                    cells.add(new IconEntranceDelegate(context, infoFlowIconEntranceEntity, recycledViewPool));
                    addDivider(item.getLine());
                }
                break;
            case 202:
                InfoFlowPictureSlipEntity infoFlowPictureSlipEntity = (InfoFlowPictureSlipEntity) parseEntity(item.getData(), InfoFlowPictureSlipEntity.class);
                if (infoFlowPictureSlipEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1001, 5);
                    cells.add(new PictureSlipCard(context, infoFlowPictureSlipEntity, recycledViewPool));
                    addDivider(item.getLine());
                }
                break;
            case 203:
                InfoFlowPictureMixEntity infoFlowPictureMixEntity = (InfoFlowPictureMixEntity) parseEntity(item.getData(), InfoFlowPictureMixEntity.class);
                // Picture mix blocks, like text entrance (205) and section recommend (214) blocks,
                // need at least three items; with fewer, nothing is added.
                if (infoFlowPictureMixEntity != null && infoFlowPictureMixEntity.getItems() != null && infoFlowPictureMixEntity.getItems().size() >= 3) {
                    cells.add(new PictureMixCard(context, infoFlowPictureMixEntity));
                    addDivider(item.getLine());
                }
                break;
            case 204:
                InfoFlowCardEntity infoFlowCardEntity = (InfoFlowCardEntity) parseEntity(item.getData(), InfoFlowCardEntity.class);
                if (infoFlowCardEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1002, 5);
                    cells.add(new CardCell(context, infoFlowCardEntity, recycledViewPool));
                    addDivider(item.getLine());
                }
                break;
            case 205:
                InfoFlowTxtEntranceEntity infoFlowTxtEntranceEntity = (InfoFlowTxtEntranceEntity) parseEntity(item.getData(), InfoFlowTxtEntranceEntity.class);
                if (infoFlowTxtEntranceEntity != null && infoFlowTxtEntranceEntity.getItems() != null && infoFlowTxtEntranceEntity.getItems().size() >= 3) {
                    cells.add(new TxtEntranceCard(context, infoFlowTxtEntranceEntity));
                    addDivider(item.getLine());
                }
                break;
            case 206:
                InfoFlowRollNoticeEntity infoFlowRollNoticeEntity = (InfoFlowRollNoticeEntity) parseEntity(item.getData(), InfoFlowRollNoticeEntity.class);
                if (infoFlowRollNoticeEntity != null) {
                    cells.add(new RollNoticeCard(context, infoFlowRollNoticeEntity));
                    addDivider(item.getLine());
                }
                break;
            case 208:
                InfoFlowUserSettingEntity settingEntity = (InfoFlowUserSettingEntity) parseEntity(item.getData(), InfoFlowUserSettingEntity.class);
                if (settingEntity != null) {
                    cells.add(new UserSettingCell(context, settingEntity, recycledViewPool));
                    addDivider(item.getLine());
                }
                break;
            case 209:
                InfoFlowIconEntranceEntity infoFlowIconEntranceEntity2 = (InfoFlowIconEntranceEntity) parseEntity(item.getData(), InfoFlowIconEntranceEntity.class);
                if (infoFlowIconEntranceEntity2 != null) {
                    recycledViewPool.setMaxRecycledViews(1000, 30);
                    cells.add(new IconEntranceCell(context, infoFlowIconEntranceEntity2, recycledViewPool));
                    addDivider(item.getLine());
                }
                break;
            case 122:
                InfoFlowFriendRecommendEntity friendRecommendEntity = (InfoFlowFriendRecommendEntity) parseEntity(item.getData(), InfoFlowFriendRecommendEntity.class);
                if (friendRecommendEntity != null) {
                    // Only one friend-recommend header is added per build, above the first 122
                    // card. The flag is cleared in bindData, so each rebuild adds it again.
                    if (!friendRecommendHeaderAdded) {
                        friendRecommendHeaderAdded = true;
                        cells.add(new FriendRecommendHeader(context));
                    }
                    cells.add(new FriendRecommendCard(context, friendRecommendEntity));
                    addDivider(item.getLine());
                }
                break;
            case 132:
                InfoFlowUserHeaderEntity userHeaderEntity = (InfoFlowUserHeaderEntity) parseEntity(item.getData(), InfoFlowUserHeaderEntity.class);
                if (userHeaderEntity != null) {
                    // Replaces any cell kept from an earlier item, so refreshUserInfo targets the
                    // newest header.
                    userHeaderCell = new UserHeaderCell(context, userHeaderEntity);
                    cells.add(userHeaderCell);
                    addDivider(item.getLine());
                }
                break;
            case 133:
                InfoFlowUserAssetEntity userAssetEntity = (InfoFlowUserAssetEntity) parseEntity(item.getData(), InfoFlowUserAssetEntity.class);
                if (userAssetEntity != null) {
                    // Replaces any cell kept from an earlier item, so refreshUserInfo targets the
                    // newest asset row.
                    userAssetCell = new UserAssetCell(context, userAssetEntity);
                    cells.add(userAssetCell);
                    addDivider(item.getLine());
                }
                break;
            case 211:
                InfoFlowMasterEntity infoFlowMasterEntity = (InfoFlowMasterEntity) parseEntity(item.getData(), InfoFlowMasterEntity.class);
                if (infoFlowMasterEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1003, 5);
                    cells.add(new MasterSlipDelegate(context, infoFlowMasterEntity, recycledViewPool));
                    addDivider(item.getLine());
                }
                break;
            case 212:
                InfoFlowTopicRecommendEntity topicRecommendEntity = (InfoFlowTopicRecommendEntity) parseEntity(item.getData(), InfoFlowTopicRecommendEntity.class);
                if (topicRecommendEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1004, 5);
                    cells.add(new TopicRecommendCard(context, topicRecommendEntity, recycledViewPool));
                    addDivider(item.getLine());
                }
                break;
            case 213:
                InfoFlowPaiHotEntity infoFlowPaiHotEntity = (InfoFlowPaiHotEntity) parseEntity(item.getData(), InfoFlowPaiHotEntity.class);
                if (infoFlowPaiHotEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1011, 10);
                    cells.add(new PaiHotDelegate(context, infoFlowPaiHotEntity, recycledViewPool));
                    addDivider(item.getLine());
                }
                break;
            case 214:
                InfoFlowSectionRecommendEntity sectionRecommendEntity = (InfoFlowSectionRecommendEntity) parseEntity(item.getData(), InfoFlowSectionRecommendEntity.class);
                if (sectionRecommendEntity != null && sectionRecommendEntity.getItems() != null && sectionRecommendEntity.getItems().size() >= 3) {
                    recycledViewPool.setMaxRecycledViews(1005, 7);
                    cells.add(new SectionRecommendCard(context, sectionRecommendEntity, recycledViewPool));
                    addDivider(item.getLine());
                }
                break;
            case 215:
                InfoFlowGoodsEntity infoFlowGoodsEntity = (InfoFlowGoodsEntity) parseEntity(item.getData(), InfoFlowGoodsEntity.class);
                if (infoFlowGoodsEntity != null) {
                    recycledViewPool.setMaxRecycledViews(1006, 7);
                    cells.add(new PictureSlipDelegate(context, infoFlowGoodsEntity, recycledViewPool));
                    addDivider(item.getLine());
                }
                break;
            case 216:
                InfoFlowTasksEntity infoFlowTasksEntity = (InfoFlowTasksEntity) parseEntity(item.getData(), InfoFlowTasksEntity.class);
                if (infoFlowTasksEntity != null) {
                    cells.add(new TasksCard(context, infoFlowTasksEntity));
                    addDivider(item.getLine());
                }
                break;
        }
    }

    /**
     * Converts a raw payload to clazz by serializing the JSONObject back to a string and parsing
     * that string with fastjson. A payload that is not a JSONObject fails the cast and yields
     * null, which callers treat as "add nothing".
     */
    private <T> T parseEntity(Object item, Class clazz) {
        try {
            return (T) JSON.parseObject(((JSONObject) item).toJSONString(), clazz);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * Sums getItemCount over every cell before index to get the adapter position of that cell's
     * first row. For example, cells with 1, 1 and 3 rows put cell 3 at position 5. It reads only
     * cells, so it works before setAdapters is called.
     */
    private int positionOfCell(int index) {
        int position = 0;
        for (int k = 0; k < index; k++) {
            position += cells.get(k).getItemCount();
        }
        return position;
    }

    /**
     * Line values 1, 2 and 3 add a DividerCell of that style; any other value adds no divider.
     */
    private void addDivider(int line) {
        switch (line) {
            case 1:
                cells.add(new DividerCell(context, 1));
                break;
            case 2:
                cells.add(new DividerCell(context, 2));
                break;
            case 3:
                cells.add(new DividerCell(context, 3));
                break;
        }
    }
}
