/*
 * Tests the wallpaper and share actions from the grid's context menu and from the viewer's context
 * and options menus. Setting a wallpaper copies the asset photo into Pictures/Pink Wallpaper,
 * registers the copy with the media store and opens a chooser around ACTION_ATTACH_DATA. When no
 * app can take that intent, the viewer sets the wallpaper itself. Storage is asked for with
 * request code 2, after a rationale dialog when the system calls for one. Sharing sends the
 * photo's asset URI through FileAssetProvider. LegacyMediaStore is registered before each test so
 * the media-store insert with a _data column succeeds.
 */
package com.mivorio.dev680484.app794624;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperAndShareTest {
    /**
     * Asset folder holding photo_1.jpg, photo_2.png and photo_3.jpg.
     */
    private static final String PHOTOS = "Gallery214582/gallery_794624_680484_214582/";
    /**
     * Group ids that pick matches against the context menu's items.
     */
    private static final int WALLPAPER = 1;
    private static final int SHARE = 3;

    @Before
    public void useLegacyMediaStore() {
        // Routes calls on the "media" authority to LegacyMediaStore, whose ids are list positions
        // plus one.
        Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Long-presses the view and picks the context menu's item of that group. */
    private static void pick(Activity activity, View view, int group) {
        // Asks the view to fill a real context menu, as a long press would, and then hands the
        // first item of the wanted group to the activity.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                activity.onContextItemSelected(item);
                return;
            }
        }
        throw new AssertionError("no item of group " + group);
    }

    private static View indexCell(Gallery214582 index, int position) {
        return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
    }

    private static View viewerPhoto(Gallery214582_Content viewer) {
        PhotoViewerFragment page = (PhotoViewerFragment) viewer.adapter.instantiateItem(viewer.pager, viewer.pager.getCurrentItem());
        return page.getView().findViewById(R.id.photo);
    }

    /** Checks the chooser for ATTACH_DATA and the copy of the photo; returns the copy. */
    private static File assertSetAsChooser(Activity activity, String photo, String copyName) throws Exception {
        // The started activity is a chooser that wraps the real intent in EXTRA_INTENT. The copy
        // must equal the asset byte for byte.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("media", attach.getData().getAuthority());
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pink Wallpaper/" + copyName);
        try (InputStream asset = activity.getAssets().open(PHOTOS + photo)) {
            assertArrayEquals(readAll(asset), Files.readAllBytes(copy.toPath()));
        }
        return copy;
    }

    static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read returns -1, so assets of any length are copied whole.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void assertSharesStream(Activity activity, String photo) {
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI is the FileAssetProvider authority followed by the asset's path, so no
        // copy is made for sharing.
        assertEquals(Uri.parse("content://com.mivorio.dev680484.app794624.provider.FileAssetProvider/" + PHOTOS + photo),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void indexSetsWallpaperUnderANewNameEachTimeAndToastsTheChange() throws Exception {
        grantStorage();
        Gallery214582 index = Robolectric.buildActivity(Gallery214582.class).setup().get();
        // Picking the same photo twice yields wallpaper.png and then wallpaper1.png, because the
        // first copy already exists.
        pick(index, indexCell(index, 1), WALLPAPER);
        assertSetAsChooser(index, "photo_2.png", "wallpaper.png");
        pick(index, indexCell(index, 1), WALLPAPER);
        assertSetAsChooser(index, "photo_2.png", "wallpaper1.png");

        // The toast follows the system's WALLPAPER_CHANGED broadcast, not the pick itself.
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewerSetsTheWallpaperItselfWhenNoAppTakesThePhoto() throws Exception {
        grantStorage();
        // With checkActivities on, starting an intent that nothing resolves fails, which sends the
        // viewer down its own WallpaperManager path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery214582_Content viewer = PhotoViewerTest.startViewer(1).get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // The system wallpaper holds photo_2.png's crimson.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(0xFFC62828, wallpaper.getPixel(1, 1));
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallpaperChangedElsewhereShowsNoToast() {
        Gallery214582_Content viewer = PhotoViewerTest.startViewer(0).get();
        // The app set no wallpaper here, so the same broadcast must not toast.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void viewerExplainsThenAsksForStorageAndGoesOnWhenGranted() throws Exception {
        // With a rationale called for, the menu item only opens the explanation dialog and
        // requests nothing yet.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery214582_Content viewer = PhotoViewerTest.startViewer(2).get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the dialog's positive button makes the request, with code 2.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);

        grantStorage();
        // Robolectric does not answer permission requests itself, so the result is delivered by
        // hand.
        viewer.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAsChooser(viewer, "photo_3.jpg", "wallpaper.jpg");
    }

    @Test
    public void indexAsksForStorageWithoutRationaleAndGoesOnOnlyWhenGranted() throws Exception {
        Gallery214582 index = Robolectric.buildActivity(Gallery214582.class).setup().get();
        // Without a rationale, the request is made at once and no dialog appears.
        pick(index, indexCell(index, 0), WALLPAPER);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial stops the action before any copy is written.
        index.onRequestPermissionsResult(2, storage, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pink Wallpaper/wallpaper.jpg").exists());

        // Taken off the queue here, so that assertSetAsChooser reads the chooser.
        shadowOf(index).getNextStartedActivity(); // the system's permission screen
        grantStorage();
        index.onRequestPermissionsResult(2, storage, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAsChooser(index, "photo_1.jpg", "wallpaper.jpg");
    }

    @Test
    public void viewerLongPressSetsWallpaperOfTheCurrentPhoto() throws Exception {
        grantStorage();
        Gallery214582_Content viewer = PhotoViewerTest.startViewer(1).get();
        pick(viewer, viewerPhoto(viewer), WALLPAPER);
        // The viewer long press acts on the current page's photo, photo_2.png at position 1.
        assertTrue(assertSetAsChooser(viewer, "photo_2.png", "wallpaper.png").exists());
    }

    @Test
    public void sharesThePhotoFromEachPlace() {
        Gallery214582 index = Robolectric.buildActivity(Gallery214582.class).setup().get();
        // Each of the three entry points must send the same stream URI form for its photo.
        pick(index, indexCell(index, 2), SHARE);
        assertSharesStream(index, "photo_3.jpg");

        Gallery214582_Content viewer = PhotoViewerTest.startViewer(1).get();
        pick(viewer, viewerPhoto(viewer), SHARE);
        assertSharesStream(viewer, "photo_2.png");
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        assertSharesStream(viewer, "photo_2.png");
    }
}
