/*
 * Fragment page that loads page 1 of the gift list and shows it in a ViewPager of gift pages with
 * a circle indicator, using statusView for the loading, failed and empty states. initData creates
 * the loader once, waits for layout so that statusView can match the gift area's height, and then
 * requests gifts. A tap on the failed or empty state requests them again. Tearing down the view
 * resets the shared GiftSelectionManager, so rows from this page stop receiving selection events.
 */
package com.galraria.forum.wedgit.dialog.gift;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.squareup.okhttp.Request;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.DataLoader;
import com.galraria.forum.base.BaseFragment;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.gift.GiftDialogApiEntity;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.wedgit.CircleIndicator;

public class VipGiftDialogFragment extends BaseFragment{
    private DataLoader<GiftDialogApiEntity> giftRequest;

    private Context context;

    /**
     * Page number sent with every request. Nothing in this class changes it from 1.
     */
    private int page = 1;
    private boolean  loaded = false;

    @BindView(R.id.ll_vip_gift) LinearLayout llVipGift;
    @BindView(R.id.vp_vip_gift) ViewPager vp_vip;
    @BindView(R.id.circleIndicator_vip) CircleIndicator circleIndicator;

    @Override
    public int getLayoutId() {
        return R.layout.layout_vip_gift_dialog;
    }

    @Override
    protected void initData() {
        context=getContext();
        // Created only when absent, so calling initData again reuses the existing loader.
        if (giftRequest == null) {
            giftRequest = new DataLoader<>();
        }


        // The view height is known only after layout. So the state layout is sized to llVipGift
        // inside post, and then the gifts load.
        llVipGift.post(new Runnable() {
            @Override
            public void run() {
                // The height of llVipGift is 0 until layout, so sizing statusView to it (7 dp from
                // the top) must happen inside post. The first load is started only after that.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) statusView.getLayoutParams();
                params.height = llVipGift.getHeight();
                params.topMargin = AppUtils.dp2px(context, 7);
                statusView.setLayoutParams(params);
                loadGifts();
            }
        });

        statusView.setOnFailedClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                loadGifts();
            }
        });

        statusView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                loadGifts();
            }
        });

    }

    private void loadGifts() {
        // Each load first shows the loading state. A successful load with gifts dismisses it, so a
        // retry replaces the failed or empty view.
        statusView.showLoading(false);

        giftRequest.requestGifts(page, new ResultCallback2<GiftDialogApiEntity>() {
            @Override public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override public void onAfter() {
                super.onAfter();
            }

            @Override public void onSuccess(GiftDialogApiEntity entity) {
                handleSuccess(entity);
            }

            // The callback's errCode goes to showFailed unchanged.
            @Override public void onError(Request request, Exception e, int errCode) {
                super.onError(request, e, errCode);
                statusView.showFailed(errCode);
            }

            public void handleSuccess(GiftDialogApiEntity entity) {
                super.onSuccess(entity);
                // The response can arrive after the view has been destroyed. With no view there is
                // nothing to update, so it returns.
                if(getView()==null){
                    return;
                }
                // A ret of 0 is treated as success, and any other ret is shown as a failure with
                // that code. A success with an empty list shows the empty state, whose tap
                // retries.
                if (entity.getRet() == 0) {
                    if (entity.getData().getGifts().size() > 0) {
                        GiftPagerAdapter adapter = new GiftPagerAdapter(context, entity.getData().getGifts());
                        vp_vip.setAdapter(adapter);
                        circleIndicator.setViewPager(vp_vip);
                        // With one page or none, the indicator is made INVISIBLE, so it keeps its
                        // space.
                        if (adapter.getCount() <= 1) {
                            circleIndicator.setVisibility(View.INVISIBLE);
                        } else {
                            circleIndicator.setVisibility(View.VISIBLE);
                        }
                        statusView.dismissLoadingView();
                    } else {
                        statusView.showEmpty(false, "没有可选择的礼物哦");
                    }
                } else {
                    statusView.showFailed(entity.getRet());
                }
            }
        });
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears the singleton's selection, count and row listeners. Those listeners capture this
        // page's view holders.
        GiftSelectionManager.getInstance().reset();
        MyApplication.getBus().unregister(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();

    }


}
