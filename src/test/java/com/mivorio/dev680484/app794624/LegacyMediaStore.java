package com.mivorio.dev680484.app794624;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Host gap, not app code: Robolectric's own MediaStore is that of apps targeting Android 10 and
 * later, which refuses the _data column. The app targets 25, whose MediaStore takes it. This one
 * keeps the images' paths in a list; a row's id is its place in the list plus one.
 */
public class LegacyMediaStore extends ContentProvider {
    private final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
        int index = paths.indexOf(selectionArgs[0]);
        if (index >= 0) {
            cursor.addRow(new Object[] {index + 1});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString("_data"));
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
