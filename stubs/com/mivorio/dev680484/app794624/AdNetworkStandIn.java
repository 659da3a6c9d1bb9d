/*
 * Stand-in for the outside ad network, which cannot be had here; not the network's code. Its ad
 * views are plain labelled placeholders, and its interstitial is never available unless a test's
 * own call to Interstitial.offerAd makes it so.
 */
package com.mivorio.dev680484.app794624;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdNetworkStandIn {
    private AdNetworkStandIn() {
    }

    static View newAdView(Context context, boolean content) {
        TextView view = new TextView(context);
        view.setText(content ? "Content ad" : "Banner ad");
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.DKGRAY);
        return view;
    }

    /**
     * The network's interstitial: one offered ad is available until it is shown. The ad's end is
     * reported by calling onFinished or onError.
     */
    public static final class Interstitial extends InterstitialHelperBase {
        private static boolean offered;
        private static int timing = ActionTiming.ON_CLOSE_OR_ERROR;

        /**
         * For tests only: offers one ad, whose pending action runs as the ActionTiming says.
         */
        public static void offerAd(int actionTiming) {
            offered = true;
            timing = actionTiming;
        }

        @Override
        protected int getState() {
            return timing;
        }

        @Override
        protected boolean isAvailable() {
            return offered;
        }

        @Override
        protected boolean isLoading() {
            return false;
        }

        @Override
        protected boolean isLoaded() {
            return offered;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean showAd(Activity activity) {
            boolean shown = offered;
            offered = false;
            return shown;
        }
    }
}
