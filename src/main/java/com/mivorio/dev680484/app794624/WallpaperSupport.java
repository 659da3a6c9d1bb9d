/*
 * Device checks and the app-share intent, built from the Application reached through
 * MivorioApplication.getInstance, so they work only after the application's onCreate.
 */
package com.mivorio.dev680484.app794624;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /**
     * Whether this device cannot set a wallpaper.
     */
    public static boolean isUnsupported() {
        // Unsupported if the device has no wallpaper at all, or if setting one is disallowed.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    /**
     * A chooser that shares the app: its name and its store link.
     */
    public static Intent createShareIntent(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        // The store link is built from the package name, e.g. ending in
        // details?id=com.mivorio.dev680484.app794624.
        String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, appName);
        send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, appName, link));
        return Intent.createChooser(send, activity.getString(R.string.share_using));
    }
}
