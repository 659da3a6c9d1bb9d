package com.mivorio.dev680484.app794624;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Opens the next screen through the interstitial, which decides when the screen starts.
 */
public final class Navigator {
    private Navigator() {
    }

    public static void navigate(final Activity activity, final Intent intent) {
        InterstitialHelperBase interstitial = AdHelper.getInterstitial();
        boolean available = interstitial.requestShow(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
        if (available) {
            // While the ad shows, the receiver waits for the audio that the ad pauses.
            InterstitialHelperBase.appContext = activity.getApplicationContext();
            InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext);
            InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
            InterstitialHelperBase.awaitingPausedItem = true;
            InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
            if (!interstitial.showAd(activity)) {
                interstitial.onError();
            }
        }
    }
}
