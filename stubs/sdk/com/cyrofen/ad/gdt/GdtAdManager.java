// Stand-in for the maker's ad library's GdtAdManager (GDT ads): no ad service here, so every load or show reports "no ad".
package com.cyrofen.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyrofen.ad.listener.SplashAdListener;

public class GdtAdManager {
    private static final String NO_AD = "no ad";
    private static final GdtAdManager INSTANCE = new GdtAdManager();

    public static GdtAdManager getInstance() {
        return INSTANCE;
    }

    public void showAdInContainer(Activity activity, ViewGroup container, int placementType, String mediaId, String adId, int refreshInterval, GdtAdListener listener) {
        listener.onNoAd(NO_AD);
    }

    public void showAd(Activity activity, int placementType, String mediaId, String adId, GdtAdListener listener) {
        listener.onNoAd(NO_AD);
    }

    public void showSplashAd(Activity activity, ViewGroup container, View skipView, String mediaId, String adId, SplashAdListener listener, int timeout) {
        // No splash ad to show: the container stays empty.
    }

    public void showAdInView(Activity activity, ViewGroup container, View view, String mediaId, String placementId, AdViewCallback callback, int refreshInterval) {
        callback.onNoAd(NO_AD);
    }

    public void loadAd(Context context, String placementType, AdLoadCallback callback) {
        callback.onNoAd(NO_AD);
    }

    public boolean hasCachedAd(ViewGroup group) {
        return false;
    }

    public void removeAd(ViewGroup group) {
        group.removeAllViews();
    }

    public void release(View view) {
        // No ad is ever shown, so there is nothing to free.
    }
}
