/*
 * Placement tag that AdHelper.loadBanner checks to choose the content-style ad view.
 */
package com.mivorio.dev680484.app794624;

public final class AdPlacement {
    public enum Position {
        CONTENT
    }

    private AdPlacement() {
    }
}
