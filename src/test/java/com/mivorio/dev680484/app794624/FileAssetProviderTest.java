package com.mivorio.dev680484.app794624;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String PHOTO = "Gallery214582/gallery_794624_680484_214582/photo_1.jpg";
    /**
     * URIs are this authority followed by the asset path, e.g. AUTHORITY + PHOTO.
     */
    private static final String AUTHORITY = "content://com.mivorio.dev680484.app794624.provider.FileAssetProvider/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * The expected bytes, read straight from assets and not through the provider.
     */
    private byte[] asset() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTO)) {
            return WallpaperAndShareTest.readAll(in);
        }
    }

    @Test
    public void otherAppsOpenAndQueryTheSharedPhoto() throws Exception {
        Uri uri = Uri.parse(AUTHORITY + PHOTO);
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(asset(), WallpaperAndShareTest.readAll(in));
        }
        try (InputStream in = resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()) {
            assertArrayEquals(asset(), WallpaperAndShareTest.readAll(in));
        }
        // A null projection must still give DISPLAY_NAME as the last path segment and SIZE as the
        // asset's byte count.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            assertEquals(asset().length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
        }
    }

    @Test
    public void missingPhotoIsNotFoundAndHasNoSize() {
        Uri uri = Uri.parse(AUTHORITY + "Gallery214582/none.jpg");
        try {
            resolver.openInputStream(uri);
            fail("opened a missing asset");
        } catch (FileNotFoundException e) {
            // The message names the full URI after "Unable to open ".
            assertEquals("Unable to open " + uri, e.getMessage());
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // The query still returns a cursor for a missing asset, but without a SIZE column.
            assertEquals(-1, cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        }
    }
}
