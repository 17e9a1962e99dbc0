/*
 * Delegates third-party ad slots to the GdtAdManager singleton and renders self-served QfAdEntity
 * banners into a caller's ViewGroup. showInfoFlowAd scans module items and prefers a type 500
 * self-served entry over a type 501 third-party entry, clearing the container when neither
 * appears. showQfAd reuses banner views it finds by tag when the container already carries a tag;
 * otherwise it builds them with createAdLayout. The container's tag and the child tags
 * "simpleDraweeView", "textView" and "ivClose" are the state that links these calls. The static
 * adVisible flag is cleared when a banner is closed.
 */
package com.galraria.forum.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrofen.ad.gdt.AdLoadCallback;
import com.cyrofen.ad.gdt.AdViewCallback;
import com.cyrofen.ad.gdt.GdtAdListener;
import com.cyrofen.ad.gdt.GdtAdManager;
import com.cyrofen.ad.listener.SplashAdListener;
import com.galraria.forum.R;
import com.galraria.forum.entity.GdtAdEntity;
import com.galraria.forum.entity.QfAdEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galraria.forum.util.json.JsonParser;

import java.util.List;

/**
 * 操作广告相关的帮助类
 */

public class AdViewHelper {
    /**
     * Set to false when the user taps the close icon of a self-served banner; within this class it
     * is only written, never read.
     */
    public static boolean adVisible = true;
    private static final String TAG = "z";

    /**
     * 广告展示
     */
    public static void showGdtAd(final Activity activity, GdtAdEntity gdtAdEntity, ViewGroup linearLayout, final String manual_pos) {
        // With no activity nothing is shown and the container is left as it is.
        if (activity == null) {
            return;
        }
        // Both the media id and the ad id must be non-empty; otherwise the call returns without
        // touching the container.
        if (TextUtils.isEmpty(gdtAdEntity.getAndroid_media_id()) || TextUtils.isEmpty(gdtAdEntity.getAndroid_ad_id())) {
            return;
        }


        // Placement type, ids and refresh interval all come from the entity, and the anonymous
        // listener overrides nothing.
        GdtAdManager.getInstance().showAdInContainer(activity, linearLayout, gdtAdEntity.getPlacement_type_ver(), gdtAdEntity.getAndroid_media_id(), gdtAdEntity.getAndroid_ad_id(), gdtAdEntity.getRefresh_interval(), new GdtAdListener() {
        });
    }

    public static void releaseAdView(View view) {
        GdtAdManager.getInstance().release(view);
    }

    /**
     * 加载广告
     */
    public static void loadAd(Context activity, String placementType, AdLoadCallback callback) {
        GdtAdManager.getInstance().loadAd(activity, placementType, callback);
    }

    /**
     * 是否已有广告
     */
    public static boolean hasAd(ViewGroup group) {
        return GdtAdManager.getInstance().hasCachedAd(group);
    }

    /**
     * 广告移除
     */
    public static void clearAdGroup(ViewGroup group) {
        GdtAdManager.getInstance().removeAd(group);
    }

    /**
     * 广告展示
     */
    public static void loadAdIntoView(Activity activity, ViewGroup container, View view, String mediaId, String placementId, AdViewCallback callback, int refreshInterval) {
        GdtAdManager.getInstance().showAdInView(activity, container, view, mediaId, placementId, callback, refreshInterval);
    }

    /**
     * Splash ad in container; skipView closes it, timeout in ms.
     */
    public static void loadGdtSplashAd(Activity activity, ViewGroup container, View skipView, String mediaId, String adId, SplashAdListener listener, int timeout) {
        GdtAdManager.getInstance().showSplashAd(activity, container, skipView, mediaId, adId, listener, timeout);
    }

    /**
     * 广告展示
     */
    public static void showGdtSplashAd(final Activity activity, GdtAdEntity data) {
        // Unlike showGdtAd, this passes no container and does not check the ids for emptiness
        // before handing them to the manager.
        GdtAdManager.getInstance().showAd(activity, data.getPlacement_type_ver(), data.getAndroid_media_id(), data.getAndroid_ad_id(), new GdtAdListener() {
        });
    }

    /**
     * Picks one ad from the module items and shows it in linearLayout. Later items of the same
     * type overwrite earlier ones, so two 501 items leave the second one's parsed entity.
     */
    public static void showInfoFlowAd(final Activity activity, List<ModuleItemEntity> itemEntityList, ViewGroup linearLayout, String manual_pos) {
        if (activity == null) {
            return;
        }

        QfAdEntity qfAdEntity = null;
        GdtAdEntity gdtAdEntity = null;

        if (itemEntityList != null && itemEntityList.size() > 0) {
            for (ModuleItemEntity moduleItem : itemEntityList) {
                // 501：GdtAdEntity 数据，500：QfAdEntity 数据
                switch (moduleItem.getType()) {
                    case 501:
                        gdtAdEntity = (GdtAdEntity) JsonParser.parseObject(moduleItem.getData(), GdtAdEntity.class);
                        break;
                    case 500:
                        qfAdEntity = (QfAdEntity) JsonParser.parseObject(moduleItem.getData(), QfAdEntity.class);
                        break;
                }
            }
        }
        // A self-served entity wins regardless of order: items [501, 500] show the type 500
        // banner, with the close icon requested.
        if (qfAdEntity != null) {
            showQfAd(activity, linearLayout, manual_pos, qfAdEntity, true);
        } else if (gdtAdEntity != null) {
            showGdtAd(activity, gdtAdEntity, linearLayout, manual_pos);
        } else {
            // When no recognised item is present, whatever ad the container held before is
            // cleared.
            linearLayout.removeAllViews();
        }
    }

    /**
     * Renders a self-served banner using the first attach entry's url as the image. A missing
     * entity, an empty attach list or an empty url clears the container instead.
     */
    public static void showQfAd(final Context activity, final ViewGroup linearLayout, final String manual_pos, final QfAdEntity qfAdEntity, boolean isShowClose) {
        if (qfAdEntity == null || qfAdEntity.getAttach() == null || qfAdEntity.getAttach().size() <= 0 || qfAdEntity.getAttach().get(0) == null || TextUtils.isEmpty(qfAdEntity.getAttach().get(0).getUrl())) {
            linearLayout.removeAllViews();
            return;
        }


        TextView tvLogo;
        ImageView ivClose;
        SimpleDraweeView simpleDraweeView;
        // A non-empty tag marks a container that already holds a banner built here, so its
        // children are looked up by tag instead of being rebuilt; the cast requires the tag to be
        // a String.
        if (null != linearLayout.getTag() && !TextUtils.isEmpty((String) linearLayout.getTag())) {
            simpleDraweeView = (SimpleDraweeView) linearLayout.findViewWithTag("simpleDraweeView");
            tvLogo = (TextView) linearLayout.findViewWithTag("textView");
            ivClose = (ImageView) linearLayout.findViewWithTag("ivClose");
        } else {
            simpleDraweeView = null;
            tvLogo = null;
            ivClose = null;
            linearLayout.removeAllViews();
            // The ad id becomes the tag, so the next call for this container takes the reuse path;
            // for example, ad id 12 gives the tag "12".
            linearLayout.setTag(String.valueOf(qfAdEntity.getAd_id()));
        }

        // This covers both a fresh container and a tagged one whose banner views can no longer be
        // found, such as after the close icon removed all views.
        if (simpleDraweeView == null) {
            ViewGroup viewGroup = createAdLayout(activity, isShowClose);
            linearLayout.addView(viewGroup);
            simpleDraweeView = (SimpleDraweeView) viewGroup.findViewWithTag("simpleDraweeView");
            tvLogo = (TextView) viewGroup.findViewWithTag("textView");
            ivClose = (ImageView) viewGroup.findViewWithTag("ivClose");
        }

        if (simpleDraweeView != null) {
            // The image is reset on every call and the click listener is replaced, so a click
            // opens the current entity's direct target and reports its ad id.
            simpleDraweeView.setImageURI(Uri.parse(qfAdEntity.getAttach().get(0).getUrl()));
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //广告跳转
                    AppUtils.openDirect(activity, qfAdEntity.getDirect(), false);
                    //广告统计
                    AdStatHelper.reportAdClick(activity, qfAdEntity.getAd_type(), manual_pos, String.valueOf(qfAdEntity.getAd_id()));

                }
            });
        }

        /**
         * 显示‘广告’文字
         */
        if (tvLogo != null) {
            // A show_ad value of 1 shows the label; any other value hides it but keeps its space,
            // because INVISIBLE is used rather than GONE.
            if (qfAdEntity.getShow_ad() == 1) {
                tvLogo.setVisibility(View.VISIBLE);
            } else {
                tvLogo.setVisibility(View.INVISIBLE);
            }
        }
        if (ivClose != null) {
            // The close icon follows the same show_ad flag. It is null when the layout was built
            // with isShowClose false.
            if (qfAdEntity.getShow_ad() == 1) {
                ivClose.setVisibility(View.VISIBLE);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing empties the container but leaves its tag, so a later showQfAd
                        // rebuilds the views through the null check above.
                        adVisible = false;
                        linearLayout.removeAllViews();
                    }
                });
            } else {
                ivClose.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 创建布局
     */
    private static ViewGroup createAdLayout(Context activity, boolean isShowClose) {
        // Builds a RelativeLayout holding the image, an ad label and, optionally, a close icon,
        // each tagged so showQfAd can find them again.
        RelativeLayout adLayout = new RelativeLayout(activity);

        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(activity);

        TextView tvLogo = new TextView(activity);

        ImageView ivClose = null;
        if (isShowClose) {
            ivClose = new ImageView(activity);
        }

        RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        simpleDraweeView.setLayoutParams(lp0);

        // An aspect ratio of 6.25 makes the height equal to width / 6.25; a 1000 px wide banner is
        // 160 px tall.
        simpleDraweeView.setAspectRatio(6.25f);
        // The same grey colour serves as both placeholder and failure image, stretched with
        // FIT_XY, while the loaded image is centre-cropped.
        GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder.newInstance(activity.getResources()).setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP).setPlaceholderImage(activity.getResources()
                .getDrawable(R.color.color_c3c3c3)).setPlaceholderImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY).setFailureImage(activity.getResources()
                .getDrawable(R.color.color_c3c3c3)).setFailureImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
        simpleDraweeView.setHierarchy(builder.build());
        simpleDraweeView.setTag("simpleDraweeView");

        tvLogo.setText("广告");

        tvLogo.setTextColor(activity.getResources().getColor(R.color.white));

        tvLogo.setBackgroundResource(R.drawable.corner_qfad_bg);

        // The dimension resource is already resolved to pixels, so COMPLEX_UNIT_PX avoids scaling
        // it a second time.
        tvLogo.setTextSize(TypedValue.COMPLEX_UNIT_PX,activity.getResources()
                .getDimension(R.dimen.sp_10));
        tvLogo.setPadding(AppUtils.dp2px(activity, 4.0f), AppUtils.dp2px(activity, 1.0f), AppUtils.dp2px(activity, 4.0f), AppUtils.dp2px(activity, 1.0f));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = AppUtils.dp2px(activity, 13.0f);
        lp.topMargin = AppUtils.dp2px(activity, 6.0f);
        tvLogo.setLayoutParams(lp);
        tvLogo.setTag("textView");

        if(ivClose != null) {
            ivClose.setImageResource(R.mipmap.icon_close_red_packet);
            // The close icon is 18 dp square and pinned to the right edge, 13 dp in, matching the
            // label's 13 dp left margin.
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(AppUtils.dp2px(activity, 18.0f), AppUtils.dp2px(activity, 18.0f));
            lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

            lp2.rightMargin = AppUtils.dp2px(activity, 13.0f);
            lp2.topMargin = AppUtils.dp2px(activity, 7.0f);
            ivClose.setLayoutParams(lp2);
            ivClose.setTag("ivClose");
        }

        // The image is added first so the label and the close icon are drawn above it.
        adLayout.addView(simpleDraweeView);
        adLayout.addView(tvLogo);
        if (ivClose != null) {
            adLayout.addView(ivClose);
        }
        adLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return adLayout;
    }
}
