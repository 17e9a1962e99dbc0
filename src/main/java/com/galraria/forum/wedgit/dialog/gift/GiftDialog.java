/*
 * A bottom-anchored dialog fragment for choosing a gift, setting how many to give, and sending it.
 * It loads the user's gold balance and make-friends VIP status, then builds one or two tabbed gift
 * pages from that status, and lets the user change the count with tap or press-and-hold buttons.
 * The selected gift and its count live in the GiftSelectionManager singleton, which the pages and
 * this dialog share: its listeners drive the button states and the count label, and onDismiss
 * resets it. Open the dialog through show or showWithSource, because a send reads giftSource. A
 * successful send, or a later PaySuccessEvent from the application bus, posts a GiftSendEvent with
 * status 1; closing without sending posts status 0 when fromPage is set.
 */
package com.galraria.forum.wedgit.dialog.gift;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.okhttp.Request;
import com.miterix.dbhelper.user.LoginManager;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.DataLoader;
import com.galraria.forum.api.ApiRequest;
import com.galraria.forum.activity.My.PayForMakeFriendsActivity;
import com.galraria.forum.activity.My.wallet.MyWalletDetailActivity;
import com.galraria.forum.activity.My.wallet.PayActivity;
import com.galraria.forum.activity.WebviewActivity;
import com.galraria.forum.base.BaseDialogFragment;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.event.gift.GiftSendEvent;
import com.galraria.forum.event.pay.PaySuccessEvent;
import com.galraria.forum.entity.gift.GiftDialogApiEntity;
import com.galraria.forum.entity.gift.GiftDialogEntity;
import com.galraria.forum.entity.gift.GiftDisplayEntity;
import com.galraria.forum.entity.gift.GiftSendApiEntity;
import com.galraria.forum.entity.gift.GiftSourceEntity;
import com.galraria.forum.entity.my.MakeFriendsData;
import com.galraria.forum.entity.my.MakeFriendsEntity;
import com.galraria.forum.util.StringUtils;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.UserManager;
import com.galraria.forum.wedgit.NoSlideViewPager;
import com.galraria.forum.wedgit.dialog.ActionDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GiftDialog extends BaseDialogFragment {

    @BindView(R.id.ll_gift)
    LinearLayout llRoot;
    @BindView(R.id.tv_vip_rest)
    TextView tvRest;
    @BindView(R.id.imv_vip_reduce)
    ImageView imvGiftReduce;
    @BindView(R.id.rl_vip_reduce)
    RelativeLayout rlGiftReduce;
    @BindView(R.id.tv_vip_gift_num)
    TextView tvGiftNum;
    @BindView(R.id.imv_vip_add)
    ImageView imvGiftAdd;
    @BindView(R.id.rl_vip_add)
    RelativeLayout rlGiftAdd;
    @BindView(R.id.btn_vip_give)
    Button btnGiftGive;
    /**
     * Assigned by show. It supplies the type, target id, recipient uid and fid for sendGift, and
     * every success event carries it.
     */
    private GiftSourceEntity giftSource;
    private DataLoader<GiftDialogApiEntity> giftBalanceRequest;
    private DataLoader<GiftSendApiEntity> giftSendRequest;
    /**
     * Spinner dialog built in initViews. The send callback's onAfter dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Set to true by a completed paid send or by a PaySuccessEvent, each time before dismiss.
     * onDismiss reads it to decide whether to post the status-0 event.
     */
    private boolean giftSent = false;
    /**
     * fromPage and sceneKey are copied into every GiftSendEvent. showWithSource assigns them right
     * after show queues the transaction, and only later event callbacks read them.
     */
    private String fromPage;
    private String sceneKey;
    private Context context;
    /**
     * Passed unchanged as the first argument of getGiftList.
     */
    private int requestType = 0;
    @BindView(R.id.tb_top)
    TabLayout tb_top;
    @BindView(R.id.btn_open_vip)
    Button btn_open_vip;
    @BindView(R.id.tv_vip_packet)
    TextView tv_vip_packet;
    @BindView(R.id.tv_enter_buy_vip)
    TextView tv_enter_buy_vip;
    @BindView(R.id.rl_resolve_gift)
    RelativeLayout rl_resolve_gift;
    @BindView(R.id.iv_go_buy_vip)
    ImageView iv_go_buy_vip;
    @BindView(R.id.tv_tip_buy_vip)
    TextView tv_tip_buy_vip;
    @BindView(R.id.rl_go_to_vip)
    RelativeLayout rl_go_to_vip;
    /**
     * fragments and tabTitles are parallel arrays. GiftPagerAdapter indexes both with the same
     * position, so handleMakeFriends always fills them with equal lengths.
     */
    private CommonGiftDialogFragment commonGiftFragment;
    private VipGiftDialogFragment vipGiftFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles;
    private GiftPagerAdapter pagerAdapter;
    @BindView(R.id.vp_content)
    NoSlideViewPager vp_title;
    private MakeFriendsData makeFriendsData;
    /**
     * True only when admin_need_vip is 1 and is_meet_vip is not 0. The tab listener uses it to
     * decide what the "特权" tab shows.
     */
    private boolean meetsVip = false;
    private ApiRequest<MakeFriendsEntity> makeFriendsRequest;
    /**
     * Read once from LoginManager in initViews. Every make-friends request, including retries,
     * uses this value.
     */
    private int userId;
    private EmptyHolder emptyHolder = null;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_new_gift_dialog;
    }

    @Override
    protected void initViews() {
        context = getContext();
        // Registration lets onEvent(PaySuccessEvent) receive payment results while the dialog is
        // open. onDismiss unregisters it.
        MyApplication.getBus().register(this);
        userId = LoginManager.getInstance().getUid();
        // With this limit every page stays attached, so the gift pages keep their state when the
        // user switches tabs.
        vp_title.setOffscreenPageLimit(Integer.MAX_VALUE);
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("赠送中...");
        btn_open_vip.setVisibility(View.GONE);
        //0 为可滚动的标签模式
        tb_top.setTabMode(0);
        // Picks the bottom bar for the selected tab by comparing tab text, so these literals must
        // match the titles in tabTitles exactly. On "特权" without VIP, the send bar is hidden with
        // INVISIBLE, which keeps its space, and the go-to-VIP bar appears instead. On "礼物", or on
        // "特权" with VIP, the send bar is shown.
        tb_top.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getText().equals("特权")) {
                    if (!meetsVip){
                        Log.e("1111","特权");
                        rl_resolve_gift.setVisibility(View.INVISIBLE);
                        rl_go_to_vip.setVisibility(View.VISIBLE);
                        // This runs again on each selection, but each call replaces the previous
                        // click listener, so only one handler is ever active.
                        rl_go_to_vip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), PayForMakeFriendsActivity.class));
                            }
                        });

                    }else {
                        rl_resolve_gift.setVisibility(View.VISIBLE);
                        rl_go_to_vip.setVisibility(View.INVISIBLE);
                    }
                } else if (tab.getText().equals("礼物")) {
                    rl_resolve_gift.setVisibility(View.VISIBLE);
                    rl_go_to_vip.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The balance request starts at once. The make-friends request waits for the layout pass
        // below.
        loadGiftBalance();

        //加载用户金币数量

        llRoot.post(new Runnable() {
            @Override
            public void run() {
                // This runs after llRoot has been laid out, so getHeight returns its real height.
                // The loading view is resized to cover the panel, with a top margin of 7dp
                // converted to pixels, before the make-friends request starts. The cast assumes
                // the loading view sits in a FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLoadingView().getLayoutParams();
                layoutParams.height = llRoot.getHeight();
                layoutParams.topMargin = AppUtils.dp2px(context, 7.0F);
                getLoadingView().setLayoutParams(layoutParams);
                loadMakeFriendsInfo();
            }
        });
        // The failed and empty retries both rerun only the make-friends request. The balance is
        // not fetched again.
        getLoadingView().setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMakeFriendsInfo();
            }
        });
        getLoadingView().setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMakeFriendsInfo();
            }
        });
    }

    private void loadGiftBalance() {
        // The loader is created on the first call and reused after that.
        if (giftBalanceRequest == null) {
            giftBalanceRequest = new DataLoader<>();
        }


        giftBalanceRequest.getGiftList(requestType, new ResultCallback2<GiftDialogApiEntity>() {
            @Override
            public void onSuccess(GiftDialogApiEntity data) {
                handleBalance(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
                // Request failures show the failed state with the HTTP status on the shared
                // loading view. Its retry listener reloads the make-friends info, not the balance.
                getLoadingView().showFailed(statusCode);
            }

            // The getView null check stops the method from touching views after the fragment's
            // view is gone. When ret is 0, the gold value is written only if the gift list is
            // non-empty; an empty list leaves the previous text. Any other ret shows a failure
            // message on the loading view.
            public void handleBalance(GiftDialogApiEntity commonGiftDataEntity) {
                super.onSuccess(commonGiftDataEntity);
                Log.e("CommonGiftData", commonGiftDataEntity.getData().toString());
                if (getView() == null) {
                    return;
                }
                if (commonGiftDataEntity.getRet() == 0) {
                    if (commonGiftDataEntity.getData().getGifts().size() > 0) {
                        tvRest.setText(commonGiftDataEntity.getData().getGold());
                    }



                } else {
                    getLoadingView().showFailed(false, "金币余额请求失败");
                }


            }


        });
    }


    private void loadMakeFriendsInfo() {
        // A new ApiRequest is built for every call, including retries, instead of reusing the
        // previous one.
        makeFriendsRequest = new ApiRequest<MakeFriendsEntity>();
        makeFriendsRequest.getMakeFriendsInfo(userId, new ResultCallback2<MakeFriendsEntity>() {

            @Override
            public void onSuccess(MakeFriendsEntity data) {
                handleMakeFriends(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
            }

            // Chooses one of three pager layouts. If admin_need_vip is not 1, only the "礼物" tab
            // appears. If it is 1, both tabs appear, and is_meet_vip 0 also shows the open-VIP
            // button with meetsVip false. fragments is cleared first, so a retry rebuilds the
            // pages instead of appending duplicates. A non-zero ret or null data leaves the pager
            // unchanged.
            public void handleMakeFriends(MakeFriendsEntity makeFriendsEntity) {
                super.onSuccess(makeFriendsEntity);
                if (makeFriendsEntity.getRet() == 0) {
                    makeFriendsData = makeFriendsEntity.getData();

                    Log.e("getIsShowVipGift", makeFriendsData + "");

                    if (makeFriendsData != null) {
                        fragments.clear();
                        if (makeFriendsData.getAdmin_need_vip() == 1) {
                            //显示
                            if (makeFriendsData.getIs_meet_vip() == 0) {
                                //不符合条件
                                meetsVip = false;
                                btn_open_vip.setVisibility(View.VISIBLE);
                                btn_open_vip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(getActivity(), PayForMakeFriendsActivity.class));
                                    }
                                });
                                // The TabLayout is linked before the adapter is set, so its tabs
                                // are built from the adapter's page titles.
                                tb_top.setupWithViewPager(vp_title);
                                tabTitles = new String[]{"礼物", "特权",};
                                commonGiftFragment = new CommonGiftDialogFragment();
                                fragments.add(commonGiftFragment);
                                vipGiftFragment = new VipGiftDialogFragment();
                                fragments.add(vipGiftFragment);
                                // The child fragment manager makes the pages children of this
                                // dialog fragment, so they are removed along with it.
                                pagerAdapter = new GiftPagerAdapter(getChildFragmentManager());
                                vp_title.setAdapter(pagerAdapter);
                                pagerAdapter.notifyDataSetChanged();

                            } else {
                                // The user qualifies, so the "特权" tab shows the normal send bar
                                // instead of the go-to-VIP bar.
                                meetsVip = true;
                                btn_open_vip.setVisibility(View.GONE);
                                tb_top.setupWithViewPager(vp_title);
                                tabTitles = new String[]{"礼物", "特权"};
                                commonGiftFragment = new CommonGiftDialogFragment();
                                fragments.add(commonGiftFragment);
                                vipGiftFragment = new VipGiftDialogFragment();
                                fragments.add(vipGiftFragment);
                                pagerAdapter = new GiftPagerAdapter(getChildFragmentManager());
                                vp_title.setAdapter(pagerAdapter);
                                pagerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            //不显示
                            btn_open_vip.setVisibility(View.GONE);
                            tb_top.setupWithViewPager(vp_title);
                            tabTitles = new String[]{"礼物"};
                            commonGiftFragment = new CommonGiftDialogFragment();
                            fragments.add(commonGiftFragment);
                            pagerAdapter = new GiftPagerAdapter(getChildFragmentManager());
                            vp_title.setAdapter(pagerAdapter);
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        });
    }

    @Override
    protected void initListeners() {
        // Both step buttons share one listener class. The touched view's id tells messageHandler
        // whether to step up or down.
        rlGiftReduce.setOnTouchListener(new GiftTouchListener());
        rlGiftAdd.setOnTouchListener(new GiftTouchListener());

        GiftSelectionManager.getInstance().setCountListener(new GiftSelectionManager.CountListener() {
            @Override
            public void onCountChanged(int count) {
                // Reduce is disabled and greyed at counts of 1 or less. For example, a count of 1
                // greys it and a count of 2 enables it. onBoundary only disables it and leaves the
                // image as it is.
                if (count <= 1) {
                    imvGiftReduce.setEnabled(false);
                    imvGiftReduce.setImageResource(R.mipmap.icon_gift_reduce_grey);
                } else {
                    imvGiftReduce.setEnabled(true);
                    imvGiftReduce.setImageResource(R.mipmap.icon_gift_reduce);
                }

                tvGiftNum.setText(count + "");
            }

            @Override
            public void onBoundary() {
                imvGiftReduce.setEnabled(false);
            }
        });
        // Choosing a gift resets the controls: reduce is greyed and disabled, while add and send
        // are enabled. onClear disables and greys all three, so nothing can be sent without a
        // selection.
        GiftSelectionManager.getInstance().addListener(0, new GiftSelectionManager.SelectionListener() {
            @Override
            public void onSelectionChanged(GiftDialogEntity entity) {
                imvGiftReduce.setImageResource(R.mipmap.icon_gift_reduce_grey);
                imvGiftAdd.setImageResource(R.mipmap.icon_gift_add);
                btnGiftGive.setBackgroundResource(R.drawable.bg_corner_send_gift);
                imvGiftReduce.setEnabled(false);
                imvGiftAdd.setEnabled(true);
                btnGiftGive.setEnabled(true);
            }

            @Override
            public void onClear() {
                imvGiftReduce.setImageResource(R.mipmap.icon_gift_reduce_grey);
                imvGiftAdd.setImageResource(R.mipmap.icon_gift_add_grey);
                btnGiftGive.setBackgroundResource(R.drawable.bg_corner_send_gift_grey);
                imvGiftReduce.setEnabled(false);
                imvGiftAdd.setEnabled(false);
                btnGiftGive.setEnabled(false);
            }
        });
        btnGiftGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftSendRequest == null) {
                    // Created on the first send and reused for later sends.
                    giftSendRequest = new DataLoader<>();
                }

                final GiftSelectionManager selection = GiftSelectionManager.getInstance();
                // The gift is captured when the button is clicked. The count is read from the
                // singleton again when the result arrives.
                final GiftDialogEntity gift = selection.getSelected();
                giftSendRequest.sendGift(gift.getGid(), selection.getCount(), giftSource.getType(), giftSource.getTargetId(), giftSource.getToUid(), giftSource.getFid(), new ResultCallback2<GiftSendApiEntity>() {
                    @Override
                    public void onSuccess(GiftSendApiEntity data) {
                        handleSendResult(data);
                    }

                    @Override
                    public void onBefore(Request request) {
                        // While the request is in flight, the button is disabled, greyed and
                        // relabelled, which blocks a second send. onAfter restores it.
                        btnGiftGive.setEnabled(false);
                        btnGiftGive.setBackgroundResource(R.drawable.bg_corner_send_gift_grey);
                        btnGiftGive.setText("赠送中");
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        btnGiftGive.setEnabled(true);
                        btnGiftGive.setBackgroundResource(R.drawable.bg_corner_send_gift);
                        btnGiftGive.setText("赠送");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Request request, Exception e, int statusCode) {
                        super.onError(request, e, statusCode);
                    }

                    // ret 0 with is_pay 1 means the gift went through: the handler shows the gift
                    // animation, dismisses, and posts a status-1 event. ret 0 with any other
                    // is_pay opens PayActivity with the order id under "pay_info", and the dialog
                    // stays open so onEvent can finish the flow. ret 815 shows the gold-shortage
                    // prompt. Any other ret does nothing here.
                    public void handleSendResult(GiftSendApiEntity result) {
                        super.onSuccess(result);
                        if (result.getRet() == 0) {


                            if (result.getData().getIs_pay() == 1) {
                                GiftDisplayEntity giftDisplayEntity = new GiftDisplayEntity();
                                giftDisplayEntity.setAvatar(LoginManager.getInstance().getAvatar());
                                giftDisplayEntity.setGiftName(gift.getName());
                                giftDisplayEntity.setUserName(LoginManager.getInstance().getUserName());
                                giftDisplayEntity.setGiftCover(gift.getCover());
                                giftDisplayEntity.setGiftCount(selection.getCount());
                                // The host's fragment manager is used instead of the child
                                // manager, so the display survives this dialog's dismissal.
                                GiftDisplayManager.getInstance().show(giftDisplayEntity, getFragmentManager());

                                // Must be set before dismiss, because onDismiss checks it to avoid
                                // posting a status-0 event for a completed send.
                                giftSent = true;
                                dismiss();

                                GiftSendEvent event = new GiftSendEvent();
                                event.setSceneKey(sceneKey);
                                event.setStatus(1);
                                event.setOrderId(result.getData().getOrder_id());
                                event.setGiftDisplay(giftDisplayEntity);
                                event.setGiftSource(giftSource);
                                event.setFromPage(fromPage);
                                MyApplication.getBus().post(event);
                            } else {

                                Intent intent = new Intent(context, PayActivity.class);
                                intent.putExtra("pay_info", result.getData().getOrder_id());
                                startActivity(intent);
                            }

                        } else if (result.getRet() == 815) {
                            showGoldShortage();
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void configureWindow(Dialog dialog) {
        // Makes the dialog full screen width with wrap-content height and anchors it to the
        // bottom. It removes the dim and blur behind it and allows cancelling by Back or by
        // touching outside.
        dialog.getWindow().setLayout(AppUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置弹出动画
        dialog.getWindow().setWindowAnimations(R.style.anim_bottom_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }


    public void show(FragmentManager fragmentManager, GiftSourceEntity giftSource) {
        // The source is stored before the commit. The fragment is added under its simple class
        // name only when not already added, so a second call while showing only replaces the
        // source. commitAllowingStateLoss avoids an exception if the host has already saved its
        // state.
        this.giftSource = giftSource;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!isAdded()) {
            fragmentTransaction.add(this, this.getClass().getSimpleName());
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showWithSource(FragmentManager fragmentManager, GiftSourceEntity giftSource, String fromPage, String sceneKey) {
        show(fragmentManager, giftSource);
        this.fromPage = fromPage;
        this.sceneKey = sceneKey;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The cancellation event is posted only when nothing was sent and a fromPage was given.
        // The shared selection is always reset, so the next dialog starts with no gift chosen.
        // Unregistering ends payment-event delivery.
        if (!giftSent && !StringUtils.isEmpty(fromPage)) {
            GiftSendEvent event = new GiftSendEvent();
            event.setStatus(0);
            event.setFromPage(fromPage);
            event.setSceneKey(sceneKey);
            MyApplication.getBus().post(event);
        }
        GiftSelectionManager.getInstance().reset();
        MyApplication.getBus().unregister(this);
    }

    @Override
    protected void bindData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showGoldShortage() {
        final ActionDialog goldDialog = new ActionDialog(getContext());
        // When open_buy_gold is 1, three buttons are shown: the first earns gold, the second opens
        // MyWalletDetailActivity to buy, and the third cancels. Otherwise two buttons are shown
        // and the second cancels. The gold currency name from UserManager is inserted into the
        // message and labels.
        if (UserManager.getInstance().getBaseSetting().getOpen_buy_gold() == 1) {
            goldDialog.showThreeButtons("", "您的" + UserManager.getInstance().getGoldName() + "不足，可以通过以下方式获取哦~", "赚" + UserManager.getInstance().getGoldName(), "去购买", "算了");
            goldDialog.setSecondClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, MyWalletDetailActivity.class));
                    goldDialog.dismiss();
                }
            });
            goldDialog.setThirdClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goldDialog.dismiss();
                }
            });
        } else {
            goldDialog.showTwoButtons("", "您的" + UserManager.getInstance().getGoldName() + "不足，可以通过以下方式获取哦~", "赚" + UserManager.getInstance().getGoldName(), "算了");
            goldDialog.setSecondClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goldDialog.dismiss();
                }
            });
        }
        // Set after either branch, so in both layouts the first button opens gold_url in
        // WebviewActivity.
        goldDialog.setFirstClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gold_url = UserManager.getInstance().getBaseSetting().getGold_url();
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", gold_url);
                startActivity(intent);
                goldDialog.dismiss();
            }
        });
    }

    private void startRepeatAction(int actionId) {
        // The executor is created if none exists. Its task waits 1000 ms, then repeats every 100
        // ms, and each tick sends the view id to messageHandler so the count changes on the
        // handler's thread, not the executor thread. For example, holding for 1250 ms fires ticks
        // at 1000, 1100 and 1200 ms, which is three steps.
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = actionId;
                messageHandler.sendMessage(message);
            }
        }, 1000, 100, TimeUnit.MILLISECONDS);
    }

    private void stopRepeatAction() {
        if (scheduler != null) {
            // shutdownNow cancels any pending ticks. The field is set to null because a shut-down
            // executor cannot take new tasks, so the next press builds a fresh one.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    private ScheduledExecutorService scheduler;

    /**
     * Maps each step button's id to a move on the shared selection: add calls next and reduce
     * calls previous. The no-argument Handler binds to the looper of the thread that creates the
     * dialog.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.rl_vip_add:
                    GiftSelectionManager.getInstance().next();
                    break;
                case R.id.rl_vip_reduce:
                    GiftSelectionManager.getInstance().previous();
                    break;
            }
        }
    };


    @Override
    public void dismiss() {
        // Dismissing removes this fragment with a state-loss-tolerant transaction. It does nothing
        // when there is no fragment manager or the fragment is not added.
        if (getFragmentManager() != null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            if (isAdded()) {
                fragmentTransaction.remove(this);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    public void onEvent(PaySuccessEvent event) {
        // Only result code 9000 completes the flow. The display entity is rebuilt from the current
        // selection and the event carries the payment's order id. giftSent is set before dismiss
        // so onDismiss skips the status-0 event.
        if (event.getResultCode() == 9000) {
            final GiftSelectionManager selection = GiftSelectionManager.getInstance();
            final GiftDialogEntity gift = selection.getSelected();
            GiftDisplayEntity giftDisplayEntity = new GiftDisplayEntity();
            giftDisplayEntity.setAvatar(LoginManager.getInstance().getAvatar());
            giftDisplayEntity.setGiftName(gift.getName());
            giftDisplayEntity.setUserName(LoginManager.getInstance().getUserName());
            giftDisplayEntity.setGiftCover(gift.getCover());
            giftDisplayEntity.setGiftCount(selection.getCount());

            GiftSendEvent columnEvent = new GiftSendEvent();
            columnEvent.setStatus(1);
            columnEvent.setOrderId(event.getOrderId());
            columnEvent.setGiftDisplay(giftDisplayEntity);
            columnEvent.setFromPage(fromPage);
            columnEvent.setGiftSource(giftSource);
            columnEvent.setSceneKey(sceneKey);
            MyApplication.getBus().post(columnEvent);
            giftSent = true;
            GiftDisplayManager.getInstance().show(giftDisplayEntity, getFragmentManager());
            dismiss();
        }
    }

    private class EmptyHolder {}

    /**
     * Serves the pages in fragments and the titles in tabTitles by the same position. getCount
     * follows the fragments list.
     */
    private class GiftPagerAdapter extends FragmentPagerAdapter {
        public GiftPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * A press starts the repeat timer. Releasing or cancelling within 1000 ms stops it and sends
     * one step, so a 300 ms tap gives exactly one step. A longer hold only stops the timer,
     * because its ticks already applied the steps. Returning true consumes every event, so the
     * views get no click callbacks.
     */
    private class GiftTouchListener implements View.OnTouchListener {
        private long mDownTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownTime = System.currentTimeMillis();
                    startRepeatAction(v.getId());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if ((System.currentTimeMillis() - mDownTime) <= 1000) {
                        stopRepeatAction();
                        Message message = new Message();
                        message.what = v.getId();
                        messageHandler.sendMessage(message);
                    } else {
                        stopRepeatAction();
                    }
                    mDownTime = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
