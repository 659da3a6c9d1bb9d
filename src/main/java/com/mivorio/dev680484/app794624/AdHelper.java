package com.mivorio.dev680484.app794624;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * The app's ad slots and its interstitial, served by the ad network.
 */
public final class AdHelper {
    private static final InterstitialHelperBase interstitial = new AdNetworkStandIn.Interstitial();

    private AdHelper() {
    }

    static InterstitialHelperBase getInterstitial() {
        return interstitial;
    }

    public static void loadBanner(Activity activity, LinearLayout layout) {
        loadBanner(activity, layout, null);
    }

    /**
     * Fills the slot with one ad, replacing the one it held.
     */
    public static void loadBanner(Activity activity, LinearLayout layout, AdPlacement.Position position) {
        if (layout != null) {
            layout.removeAllViews();
            layout.addView(AdNetworkStandIn.newAdView(activity, position == AdPlacement.Position.CONTENT));
        }
    }

    public static void addContentAd(Activity activity, LinearLayout layout) {
        loadBanner(activity, layout, AdPlacement.Position.CONTENT);
    }

    /**
     * Loads the next interstitial unless one is loaded or loading.
     */
    public static void refreshAds() {
        InterstitialHelperBase ad = getInterstitial();
        if (!ad.isLoaded() && !ad.isLoading()) {
            ad.loadAd();
        }
    }

    public static void onInterstitialFinished() {
        InterstitialHelperBase.unregisterAudioReceiver();
    }
}
