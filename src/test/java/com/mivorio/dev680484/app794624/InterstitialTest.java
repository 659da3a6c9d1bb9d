/*
 * Checks how tapping the dashboard's first tile interacts with an interstitial ad, whose pending
 * action runs according to the ActionTiming given to AdNetworkStandIn.Interstitial.offerAd.
 * Depending on that timing, the next screen starts during the tap or waits for onFinished or
 * onError. The tests also follow InterstitialHelperBase's static audioReceiver, which is
 * registered only while an ad shows, and its awaitingPausedItem flag. All of this state is static,
 * so it outlives each test unless a test resets it.
 */
package com.mivorio.dev680484.app794624;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InterstitialTest {
    @After
    public void endAd() {
        // Ends any ad a test left showing, so its static receiver does not carry into the next
        // test.
        AdHelper.getInterstitial().onFinished();
    }

    /** Taps the gallery tile; the dashboard's shadow tells what it started. */
    private ShadowActivity tapTile() {
        // setup runs create, start and resume, so the recycler has laid out its children before
        // child 0 is clicked.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((RecyclerView) dashboard.findViewById(R.id.recycler)).getChildAt(0).performClick();
        return shadowOf(dashboard);
    }

    private static void broadcastPaused() {
        // Sent with sendBroadcastSync, so a registered receiver has already run when this returns,
        // and the flag can be checked at once.
        Intent event = new Intent("").putExtra("", AudioPlayer.State.Paused.name());
        LocalBroadcastManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).sendBroadcastSync(event);
    }

    @Test
    public void withoutAnAdTheNextScreenStartsAtOnce() {
        // No ad was offered, so the tile starts its screen directly and no receiver is ever
        // registered.
        assertNotNull(tapTile().getNextStartedActivity());
        assertNull(InterstitialHelperBase.audioReceiver);
    }

    @Test
    public void beforeAndAfterShowStartAtOnce() {
        // Each round offers a fresh ad, because showAd consumes the one before it. With either
        // timing the screen starts during the tap while the ad still shows.
        for (int timing : new int[] {ActionTiming.BEFORE_SHOW, ActionTiming.AFTER_SHOW}) {
            AdNetworkStandIn.Interstitial.offerAd(timing);
            assertNotNull(tapTile().getNextStartedActivity());
            assertNotNull("receiver registered while the ad shows", InterstitialHelperBase.audioReceiver);
            AdHelper.getInterstitial().onFinished();
            assertNull(InterstitialHelperBase.audioReceiver);
        }
    }

    @Test
    public void onCloseWaitsForTheAdToFinishNotForAnError() {
        // ON_CLOSE holds the start until the ad finishes, and an error alone never releases it.
        AdNetworkStandIn.Interstitial.offerAd(ActionTiming.ON_CLOSE);
        ShadowActivity shadow = tapTile();
        assertNull(shadow.getNextStartedActivity());
        AdHelper.getInterstitial().onError();
        assertNull(shadow.getNextStartedActivity());
        // The errored ad was consumed when shown, so a new one is offered and a new dashboard is
        // tapped; finishing it launches the gallery.
        AdNetworkStandIn.Interstitial.offerAd(ActionTiming.ON_CLOSE);
        shadow = tapTile();
        AdHelper.getInterstitial().onFinished();
        assertEquals(Gallery214582.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onCloseOrErrorStartsAfterAnError() {
        // ON_CLOSE_OR_ERROR accepts an error as the ad's end: the start goes ahead and the
        // receiver is dropped.
        AdNetworkStandIn.Interstitial.offerAd(ActionTiming.ON_CLOSE_OR_ERROR);
        ShadowActivity shadow = tapTile();
        assertNull(shadow.getNextStartedActivity());
        AdHelper.getInterstitial().onError();
        assertNotNull(shadow.getNextStartedActivity());
        assertNull(InterstitialHelperBase.audioReceiver);
    }

    @Test
    public void receiverTakesOnlyTheFirstPausedEventWhileTheAdShows() {
        AdNetworkStandIn.Interstitial.offerAd(ActionTiming.ON_CLOSE);
        tapTile();
        // Showing the ad arms the flag, and the first Paused event clears it.
        assertTrue(InterstitialHelperBase.awaitingPausedItem);
        broadcastPaused();
        assertFalse(InterstitialHelperBase.awaitingPausedItem);

        AdHelper.getInterstitial().onFinished();
        // The flag is forced back on after the ad ended; it stays on only because no receiver is
        // listening any more.
        InterstitialHelperBase.awaitingPausedItem = true;
        broadcastPaused();
        assertTrue("unregistered once the ad ended", InterstitialHelperBase.awaitingPausedItem);
        // Reset, since the static flag would otherwise leak into later tests.
        InterstitialHelperBase.awaitingPausedItem = false;
    }
}
