package com.mivorio.dev680484.app794624;

/**
 * When an action waiting on an interstitial runs, as InterstitialHelperBase.getState() reports it.
 */
public final class ActionTiming {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_CLOSE = 2;
    public static final int ON_CLOSE_OR_ERROR = 3;

    private ActionTiming() {
    }
}
