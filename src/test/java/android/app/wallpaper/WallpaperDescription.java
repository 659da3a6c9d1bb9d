/*
 * Host gap, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this class of a later
 * Android in its methods, and SDK 35 lacks it, so WallpaperManager would not load under the host.
 * It only has to exist; nothing uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
