/*
 * Fills the gift page of a dialog from a gift request and selects its first gift. After the views
 * are bound, initData waits for llVip to be laid out and gives its height to the status view. Only
 * then does it make the first loadGifts call. The status view's failed and empty taps both retry
 * the same call. A successful response feeds a GiftPagerAdapter and the page indicator. The shared
 * GiftSelectionManager keeps the chosen gift and is reset when the view is destroyed.
 */
package com.galraria.forum.wedgit.dialog.gift;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.squareup.okhttp.Request;
import com.galraria.forum.R;
import com.galraria.forum.api.DataLoader;
import com.galraria.forum.base.BaseFragment;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.gift.GiftDialogApiEntity;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.wedgit.CircleIndicator;

public class CommonGiftDialogFragment extends BaseFragment {
    /**
     * Passed as the page argument of every request; nothing in this class changes it, so it stays
     * 0.
     */
    private int page = 0;
    private DataLoader<GiftDialogApiEntity> giftLoader;
    @BindView(R.id.ll_vip)
    LinearLayout llVip;
    @BindView(R.id.vp_common)
    ViewPager vp_common;
    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;
    /**
     * Captured in initData so the posted runnables and request callbacks build adapters and
     * convert dp without calling getContext again.
     */
    private Context context;

    @Override
    protected void initData() {
        context = getContext();
        // The loader is created once and reused if initData runs again for a recreated view.
        if (giftLoader == null) {
            giftLoader = new DataLoader<>();
        }

        // Posting defers the work until after layout, so llVip.getHeight() returns the measured
        // height rather than 0. The cast requires statusView to sit in a FrameLayout.
        llVip.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) statusView.getLayoutParams();
                layoutParams.height = llVip.getHeight();
                layoutParams.topMargin = AppUtils.dp2px(context, 7.0F);
                statusView.setLayoutParams(layoutParams);
                loadGifts();
            }
        });
        // Failed and empty states both retry with the same page through loadGifts.
        statusView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadGifts();
            }
        });
        statusView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadGifts();
            }
        });
    }

    private void loadGifts() {
        statusView.setProgressVisible(false);
        giftLoader.requestGifts(page, new ResultCallback2<GiftDialogApiEntity>() {
            @Override
            public void onSuccess(final GiftDialogApiEntity entity) {
                handleGifts(entity);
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
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                statusView.showFailed(id);
            }

            // Called from onSuccess; it forwards to the parent callback's onSuccess before
            // updating the views.
            public void handleGifts(final GiftDialogApiEntity entity) {
                super.onSuccess(entity);
                Log.e("CommonGiftData", entity.getData().toString());
                // The response can arrive after onDestroyView; with no view, the bound widgets
                // must not be touched.
                if (getView() == null) {
                    return;
                }
                // A ret of 0 means the request succeeded. Any other value shows the empty state
                // with a tappable retry.
                if (entity.getRet() == 0) {
                    if (entity.getData().getGifts().size() > 0) {
                        GiftPagerAdapter giftPagerAdapter = new GiftPagerAdapter(context, entity.getData().getGifts());
                        vp_common.setAdapter(giftPagerAdapter);
                        circleIndicator.setViewPager(vp_common);
                        // One page or fewer hides the indicator as INVISIBLE, which keeps its
                        // layout space so the pager does not shift.
                        if (giftPagerAdapter.getPageCount() <= 1) {
                            circleIndicator.setVisibility(View.INVISIBLE);
                        } else {
                            circleIndicator.setVisibility(View.VISIBLE);
                        }
                        // select the first gift by default
                        vp_common.post(new Runnable() {
                            @Override
                            public void run() {
                                if(entity.getData().getGifts().size() > 0){
                                    GiftSelectionManager.getInstance().select(entity.getData().getGifts().get(0));
                                }
                            }
                        });

                        statusView.dismissLoadingView();
                    } else {
                        // An empty gift list just dismisses the loading view, leaving the pager
                        // without an adapter.
                        statusView.dismissLoadingView();
                    }
                } else {
                    statusView.showEmpty(false, "没有可选择的礼物哦");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The selection manager is a shared instance, so clearing it here stops the gift chosen in
        // this view from carrying into the next one.
        GiftSelectionManager.getInstance().reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_gift_dialog;
    }


}
