/*
 * Exposes bundled assets through content URIs, where the URI path without its leading slash is the
 * asset path. Both open methods map that path to an asset descriptor and turn any failure into
 * FileNotFoundException. query returns a one-row cursor describing the asset, and every URI is
 * typed as image/jpeg. Insert, update, delete and openFile do nothing.
 */
package com.mivorio.dev680484.app794624;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Provides full support for assets as a file provider
 */
public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate and used by every open and query call.
     */
    private AssetManager assetManager;

    /**
     * Formats a localized message with the URI as its argument, fetched through the application
     * singleton.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            return assetManager.openFd(path);
        } catch (IOException ex) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Reads go through the asset-file methods, which open the asset directly and never call
        // this.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        // The same path rule as openAssetFile applies, and the MIME filter and options are
        // ignored.
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            return assetManager.openFd(path);
        } catch (IOException ex) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortedBy) {
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);

        // The length stays 0 when the path is empty, the asset cannot be opened, or the asset is
        // empty. The descriptor is opened only to read its length and is closed in finally.
        long assetLength = 0;
        if (path != null) {
            AssetFileDescriptor desc = null;
            try {
                desc = assetManager.openFd(path);
                if (desc != null) {
                    assetLength = desc.getLength();
                }
            } catch (IOException e) {
                assetLength = 0;
            } finally {
                if (desc != null) {
                    try {
                        desc.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }

        // The SIZE column is dropped when the length is 0, so each row array must keep its column
        // order. Projection, selection and sort arguments are ignored.
        String[] columns = (assetLength == 0) ? new String[]{
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA,
        } : new String[]{
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA,
        };
        final MatrixCursor cursor = new MatrixCursor(columns);

        // The display name and data both hold the last path segment, so for images/a.jpg both are
        // a.jpg.
        cursor.addRow((assetLength == 0) ? new Object[]{
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment()
        } : new Object[]{
                uri.getLastPathSegment(),
                assetLength,
                "image/jpeg",
                uri.getLastPathSegment()
        });
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
