package com.mivorio.dev680484.app794624;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's own ways of setting a wallpaper, for when the app cannot hand the photo over.
 */
public final class WallpaperFallback {
    private WallpaperFallback() {
    }

    private static boolean isHandled(Intent intent) {
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Whether an app offers the set-wallpaper screen.
     */
    public static boolean isAvailable() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void show(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Whether an app takes images through ATTACH_DATA.
     */
    public static boolean canAttachData() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }
}
