package com.mivorio.dev680484.app794624;

import android.app.Activity;
import android.util.TypedValue;
import android.view.MenuItem;

public final class ThemeResolver {
    private ThemeResolver() {
    }

    /**
     * The primary colour of the activity's theme.
     */
    public static int resolveColor(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    /**
     * Handles the theme's own items: Up closes the screen.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
