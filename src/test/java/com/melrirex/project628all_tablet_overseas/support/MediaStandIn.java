/*
 * Stands in for the device media store under the "media" authority once install() runs. insert
 * only hands back the uri with a new id appended; the bytes are written by whoever opens that uri
 * through openFile, which maps it to a cache-dir file, and query returns that file's path as
 * _data. update and delete change nothing and report one row.
 */
package com.melrirex.project628all_tablet_overseas.support;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;

/** The device's media store, which Robolectric lacks: each image inserted is a file, found again by its _data path. */
public class MediaStandIn extends ContentProvider {

    /**
     * Ids start at 1 per provider: the first insert returns an id of 1, which file() names
     * media1.jpg.
     */
    private int count;

    public static void install() {
        Robolectric.setupContentProvider(MediaStandIn.class, "media");
    }

    /**
     * Named from the last path segment: a uri ending in 5 maps to media5.jpg in the cache dir.
     */
    private File file(Uri uri) {
        return new File(getContext().getCacheDir(), "media" + uri.getLastPathSegment() + ".jpg");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, ++count);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
        // Always one row, whatever the projection or selection, even when nothing has been written
        // to that file yet.
        cursor.addRow(new Object[]{file(uri).getPath()});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
