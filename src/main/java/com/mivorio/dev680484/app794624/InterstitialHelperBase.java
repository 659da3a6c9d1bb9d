/*
 * Base for interstitial ad helpers. A subclass reports a timing state and whether an ad is
 * available, and requestShow uses these to run the caller's action right away or defer it to
 * onFinished or onError. runPendingAction clears the action after running it, so it runs at most
 * once per request. The static fields hold audio state shared by all helpers: AudioServiceReceiver
 * fills it from broadcasts delivered through a LocalBroadcastManager, and unregisterAudioReceiver
 * detaches that receiver.
 */
package com.mivorio.dev680484.app794624;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
    static AudioItem lastAudioItem;
    static Context appContext;
    static LocalBroadcastManager localBroadcastManager;
    /**
     * When true, the next Paused broadcast stores its item in lastAudioItem and clears this flag.
     */
    static boolean awaitingPausedItem = false;
    static AudioServiceReceiver audioReceiver;
    private Runnable pendingAction;
    boolean ready = true;

    protected abstract int getState();

    protected abstract boolean isAvailable();

    protected abstract boolean isLoading();

    protected abstract boolean isLoaded();

    protected abstract void loadAd();

    protected abstract boolean showAd(Activity activity);

    /**
     * Stores action, then picks its timing from getState(). BEFORE_SHOW and AFTER_SHOW run it now,
     * and so does any state when no ad is available. ON_CLOSE and ON_CLOSE_OR_ERROR with an ad
     * available leave it for onFinished or onError. Returns whether an ad was available.
     */
    public final boolean requestShow(Runnable action) {
        pendingAction = action;
        if (getState() == ActionTiming.BEFORE_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        // If BEFORE_SHOW already ran the action, the call below finds it null and does nothing.
        boolean available = isAvailable();
        if (!available || getState() == ActionTiming.AFTER_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        return available;
    }

    /**
     * Clearing after run keeps a later onFinished or onError from repeating the action.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }

    }

    protected void onDismissed() {
    }

    /**
     * Runs the deferred action on close only for the two close-based states. AdHelper is notified
     * in every case.
     */
    protected final void onFinished() {
        if (getState() == ActionTiming.ON_CLOSE || getState() == ActionTiming.ON_CLOSE_OR_ERROR) {
            runPendingAction();
        }

        AdHelper.onInterstitialFinished();
    }

    protected final void onError() {
        // Only ON_CLOSE_OR_ERROR runs the action on a failed ad. For ON_CLOSE the action stays
        // pending until a later requestShow replaces it.
        if (getState() == ActionTiming.ON_CLOSE_OR_ERROR) {
            runPendingAction();
        }

        AdHelper.onInterstitialFinished();
    }

    static void unregisterAudioReceiver() {
        if (audioReceiver != null) {
            try {
                // Removes the receiver's records from the local broadcast manager.
                localBroadcastManager.unregisterReceiver(audioReceiver);
            } catch (IllegalArgumentException e) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }

            // Nulled even when unregistering failed, so a repeated call does nothing.
            audioReceiver = null;
        }
    }

    /**
     * Stores the item carried by a Paused event only while awaitingPausedItem is set. Without the
     * flag, Paused falls through to the shared return, as every other state does.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String eventName = intent.getStringExtra("");
                switch (AudioPlayer.State.valueOf(eventName)) {
                    case Paused:
                        if (awaitingPausedItem) {
                            lastAudioItem = intent.getParcelableExtra("");
                            awaitingPausedItem = false;
                            return;
                        }
                    case Preparing:
                    case Stopped:
                    case Playing:
                    default:
                        return;
                }
            }
        }
    }
}
