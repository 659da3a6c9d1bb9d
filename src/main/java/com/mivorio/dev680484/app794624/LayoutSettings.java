package com.mivorio.dev680484.app794624;

import android.content.Context;

/**
 * The list layout that the resources ask for.
 */
public final class LayoutSettings {
    private LayoutSettings() {
    }

    public static boolean isGridLayout(Context context) {
        return context.getResources().getBoolean(R.bool.grid_layout);
    }

    /**
     * The desired width of the whole grid, in pixels.
     */
    public static int getDesiredGridWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.desired_grid_width);
    }
}
