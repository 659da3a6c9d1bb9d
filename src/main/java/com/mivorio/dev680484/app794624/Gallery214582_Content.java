/*
 * Shows the gallery's bundled photo assets in a swipeable pager, one PhotoViewerFragment per entry
 * of the Gallery214582_photo_files array, and offers caption toggling, sharing and "set as
 * wallpaper" from both the options menu and a long-press context menu. The pager calls back into
 * onPageScrolled and onPageSelected so that each visible fragment follows captionsShown, which
 * survives recreation under the "CaptionState" bundle key. Setting a wallpaper first passes a
 * WRITE_EXTERNAL_STORAGE check, whose grant comes back through onRequestPermissionsResult with
 * request code 2 before setWallpaper runs. A receiver registered in onCreate and unregistered in
 * onDestroy shows a success toast when wallpaperPending was set by this activity.
 */
package com.mivorio.dev680484.app794624;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen pager over this gallery's photo assets, with a captions toggle, sharing and "set as
 * wallpaper". The OnPageChangeListener overrides below are called by the pager as pages move.
 */
public class Gallery214582_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares it; it is read only by
     * shouldShowRateDialog.
     */
    private static MivorioActivity.AppConfig appConfig = new MivorioActivity.AppConfig();
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    private int permissionRequestCode;
    int selectedIndex = -1;
    /**
     * When true, onCreate opens the pager at the page named by the "index_position" intent extra.
     */
    private boolean restoreStartIndex = true;
    /**
     * Fixed when the activity is constructed; it hides the wallpaper menu items and gates
     * setWallpaper.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a wallpaper change is started here, and cleared either on failure or when
     * WallpaperSetReceiver sees the change broadcast, so only this activity's own changes produce
     * the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Overwritten in onCreate and onRestoreInstanceState; getItem reads it, so a newly created
     * page starts with the current caption state.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Obtained in onCreate before the adapter exists, and passed to each fragment that getItem
     * creates.
     */
    private ThumbnailCache thumbnailCache = null;

    // Copies the photo asset into the public pictures folder and returns the file URI of the copy.
    private Uri exportPhotoFile(int index, boolean wallpaper) {
        // getPhotoPath returns an empty string when the index is out of range or its entry is
        // empty.
        String photoPath = getPhotoPath(index);
        File targetFile = null;
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot, so "rose.jpg" gives ".jpg".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // For a wallpaper, only the extension of the asset is kept and the base name
                // becomes "wallpaper". uniqueFileUri then numbers it if that name is already
                // taken.
                if (wallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
                File targetDir;
                // getExternalStoragePublicDirectory exists from FROYO on; older builds assemble the
                // same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Pink Wallpaper");
                } else {
                    targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Pink Wallpaper");
                }
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                String dirPath = targetDir.getAbsolutePath();
                if (dirPath != null) {
                    dirPath = uniqueFileUri(dirPath, fileName, extension);
                }
                Uri uri;
                if (dirPath != null) {
                    uri = Uri.parse(dirPath);
                    if (uri != null) {
                        targetFile = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (targetFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the APK; otherwise
                        // it throws, and the catch below handles that like any other copy error.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                        copyStream(afd, targetFile);
                        // Asks the media scanner to index the new file. setWallpaper later looks
                        // the file up in MediaStore by its path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        return uri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes any partly written copy.
                        targetFile.delete();
                        return uri;
                    }
                }
                return uri;
            }
        }
        return null;
    }

    // Returns a file URI in dirPath whose name does not exist yet, numbering the name if needed.
    private static String uniqueFileUri(String dirPath, String prefix, String suffix) {
        File file = new File(dirPath, prefix + suffix);
        int index = 0;
        while (file.exists()) {
            file = new File(dirPath, prefix + (++index) + suffix);
        }
        return "file://" + dirPath + File.separator + file.getName();
    }

    /**
     * Applies a caption state to the page at index. Indexes outside the adapter's range are
     * ignored, such as position + 1 on the last page. The fragment is reached through
     * adapter.instantiateItem, whose override also records it in fragmentRefs.
     */
    private void setFragmentCaptionState(int index, boolean showCaptions, boolean performAnimation) {
        if (index >= 0 && index < adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)adapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionsVisible(showCaptions, performAnimation);
            }
        }
    }

    /**
     * Copies the descriptor's bytes into file in 8 KB chunks. On a read or write error, the
     * finally block closes whichever streams were opened and the exception is rethrown. After a
     * full copy, the streams are closed after the try block, so a failure while flushing the last
     * buffered bytes also reaches the caller.
     */
    private static void copyStream(AssetFileDescriptor fd, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        boolean copied = false;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(fd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            copied = true;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (!copied) {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
        try {
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Wraps an ACTION_SEND of the photo in a chooser. The photo is sent as a content URI of the
     * app's FileAssetProvider with the asset path appended. The method returns null when sharing
     * is off or the index has no photo, and both callers then skip startActivity.
     */
    private Intent createShareIntent(int index) {
        if (shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev680484.app794624.provider.FileAssetProvider/" + photoPath));
            } else {
                intent = null;
            }
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a pager index to an asset path by prefixing the gallery's asset folder to the file
     * name. For example, an entry "a.jpg" gives
     * "Gallery214582/gallery_794624_680484_214582/a.jpg".
     */
    private String getPhotoPath(int index) {
        String[] filenames = getResources().getStringArray(R.array.Gallery214582_photo_files);
        if (index >= 0 && index < filenames.length && filenames[index] != "") {
            return "Gallery214582/gallery_794624_680484_214582/" + filenames[index];
        }
        return "";
    }

    /**
     * Before GINGERBREAD, when WallpaperFallback.canAttachData() is false, the asset is streamed
     * straight into WallpaperManager. Otherwise the photo is exported, resolved to a MediaStore
     * URI and offered through an ATTACH_DATA "set as" chooser.
     */
    private void setWallpaper(int selectedItem) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.canAttachData()) {
                String photoPath = getPhotoPath(selectedItem);
                if (photoPath != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast which
                        // follows produces the success toast.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(is);
                        is.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            if (wallpaperEnabled) {
                String photoPath = getPhotoPath(selectedItem);
                if (photoPath != "") {
                    // Passing true makes the exported copy be named "wallpaper" plus the asset's
                    // extension.
                    Uri wpUri = exportPhotoFile(selectedItem, wallpaperEnabled);
                    File photoFile = new File(wpUri.getPath());
                    String path = photoFile.getAbsolutePath();
                    // Looks for an existing MediaStore row whose DATA column equals the exported
                    // file's absolute path, so its id can be reused.
                    Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
                    Uri mediaUri;
                    if (cur != null && cur.moveToFirst()) {
                        int id = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
                        mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (photoFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, path);
                        mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        mediaUri = null;
                    }
                    if (cur != null) {
                        cur.close();
                    }
                    if (mediaUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(mediaUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Grants the chosen app both read and write access to mediaUri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chosen app run in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // The app chosen sets the wallpaper, so its change is this activity's.
                            wallpaperPending = true;
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // When no activity can handle the chooser, the WallpaperFallback UI is
                            // preferred if available. Otherwise the asset is streamed into
                            // WallpaperManager directly, as on old platforms.
                            if (WallpaperFallback.isAvailable()) {
                                WallpaperFallback.show(this);
                                return;
                            }
                            try {
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(photoPath);
                                        WallpaperManager.getInstance(this).setStream(is);
                                        is.close();
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                            }
                        }
                    } else {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Runs setWallpaper on the current page right away when storage write access is already
     * granted. Otherwise it requests the permission, first showing an explanation dialog when the
     * system says a rationale is due. Request code 2 matches the case in
     * onRequestPermissionsResult, which resumes setWallpaper once the permission is granted.
     */
    private void checkPermissionAndSetWallpaper() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Both buttons share this listener, and any other button does nothing.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery214582_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                return;
                            default:
                                return;
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        setWallpaper(pager.getCurrentItem());
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // While scrolling, the page at position and the one after it can both be on screen, so
        // both get the current caption state without animation.
        setFragmentCaptionState(position, captionsShown, false);
        setFragmentCaptionState(position + 1, captionsShown, false);
    }

    @Override
    protected final boolean isAdEnabled() {
        return true;
    }

    @Override
    public final void onPageSelected(int position) {
        pager.currentView = null;
        setFragmentCaptionState(position, captionsShown, false);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery214582_activity_title);
    }

    @Override
    protected final boolean shouldShowRateDialog() {
        return appConfig.isEnabled(this, "none");
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final int getThemeResId() {
        // The two unpinned detail themes are swapped for their pinned versions, and any other
        // theme is returned unchanged.
        int themeResId = super.getThemeResId();
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeResId = R.style.DetailOverrides_PinnedNoImage;
        }

        return themeResId;
    }

    @Override
    public final void initAds() {
        super.initAds();
        AdHelper.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdPlacement.Position.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        int position = pager.getCurrentItem();
        // With no current page there is nothing to act on, so the item goes to the superclass.
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
        // 2 is consumed without any action.
        switch (item.getGroupId()) {
            case 1:
                handled = true;
                if (wallpaperEnabled) {
                    checkPermissionAndSetWallpaper();
                }
                break;
            case 2:
                handled = true;
                break;
            case 3:
                handled = true;
                if (shareEnabled) {
                    Intent shareIntent = createShareIntent(position);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        if (savedInstanceState != null) {
            // Defaults to showing captions when the bundle lacks the key.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabled;
        }

        thumbnailCache = ThumbnailCache.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, filter);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);
        // Pages are separated by a 16 dp gap converted to pixels for this screen.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        // setCurrentItem with false jumps to the requested page without a scroll animation. An
        // absent extra leaves the pager on page 0.
        if (restoreStartIndex) {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }

            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        AdHelper.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdPlacement.Position.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // The group ids given here are the values onContextItemSelected switches on.
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Inflated items for disabled features are removed rather than hidden.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // The share item is added in code rather than inflated, and kept in the action bar.
        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page toggles with animation. Other fragments still alive in
                // fragmentRefs switch without it. Pages created later pick up the new state
                // because getItem reads captionsShown.
                captionsShown = !captionsShown;
                int position = pager.getCurrentItem();
                setFragmentCaptionState(position, captionsShown, true);
                for (int i = 0; i < adapter.getCount(); i++) {
                    // A position that was never created, or whose weak reference was cleared by
                    // destroyItem or by garbage collection, yields null and is skipped.
                    WeakReference<Fragment> pref = adapter.fragmentRefs.get(i);
                    PhotoViewerFragment fragment = (PhotoViewerFragment)(pref != null ? pref.get() : null);
                    if (i != position && fragment != null) {
                        fragment.setCaptionsVisible(captionsShown, false);
                    }
                }

                return true;
            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                return true;
            case R.id.share:
                Intent shareIntent = createShareIntent(pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the one sent by checkPermissionAndSetWallpaper.
            case 2:
                // grantResults is empty when the request was interrupted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key and default as onCreate.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Read back by onCreate or onRestoreInstanceState when the activity is recreated.
            savedInstanceState.putBoolean("CaptionState", captionsShown);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Creates one PhotoViewerFragment per photo file. It keeps weak references to the fragments it
     * hands out, keyed by position, so the activity can reach live pages without keeping destroyed
     * ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentRefs = new HashMap<>();
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clears the reference but keeps the map entry, so a later lookup for this position
            // gets a reference whose get() returns null.
            WeakReference<Fragment> r = fragmentRefs.get(position);
            if (r != null) {
                r.clear();
            }

        }

        @Override
        public final int getCount() {
            // The count is re-read from resources on each call and matches the range that
            // getPhotoPath accepts.
            return getResources().getStringArray(R.array.Gallery214582_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                String[] filenames = resources.getStringArray(R.array.Gallery214582_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery214582_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery214582_photo_captions);
                // The titles and captions arrays are indexed by the same position, so each needs
                // at least as many entries as the file array, or the lookups below throw.
                if (filenames != null && titles != null && captions != null) {
                    String uri = "Gallery214582/gallery_794624_680484_214582/" + filenames[position];
                    return PhotoViewerFragment.newInstance(uri, titles[position], captions[position], captionsShown, thumbnailCache);
                }
            }

            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                // A reference left from an earlier instance of this position is cleared before
                // being replaced.
                WeakReference<Fragment> r = fragmentRefs.get(position);
                if (r != null) {
                    r.clear();
                }

                fragmentRefs.put(position, new WeakReference<>((Fragment) fragment));
            }

            return fragment;
        }
    }

    /**
     * Receives every wallpaper change, but reacts only while wallpaperPending is set, and then
     * clears it so a later change made elsewhere shows no toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
