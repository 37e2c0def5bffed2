/*
 * Exposes one file, sync/Device/certificates.xml under the app's files directory, to other apps as
 * a read-only file through this provider's authority. onCreate builds a URI matcher, openFile
 * hands back a read-only descriptor, and query, insert, delete and update return null or zero, so
 * no rows are read or changed.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.dalvavio.mobilecontrol.client.android.log.TagLogger;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Content provider that gives read-only access to the synced certificates.xml file
 * in the app's files directory.
 */
public class QueryServiceProvider extends ContentProvider {

    private static final String TAG = QueryServiceProvider.class.getSimpleName();

    public static final String AUTHORITY = "com.dalvavio.mobilecontrol.client.android.plugin.samsung.queryserviceprovider";

    private UriMatcher mUriMatcher;

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as plain text, whatever path it names.
        return "text/plain";
    }

    @Override
    public boolean onCreate() {

        // NO_MATCH is the code returned for URIs that match none of the patterns added below.
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI( AUTHORITY, "/sync/Device/certificates.xml", 1 );

        mUriMatcher.addURI( AUTHORITY, "certificates.xml", 2 );

        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        TagLogger.forTag(TAG).debug("openFile()");
        // Opens the file under getFilesDir() read-only, whatever uri and mode are passed; File
        // joins the leading slash as a separator, and a missing file raises FileNotFoundException.
        return ParcelFileDescriptor.open(new File(getContext().getFilesDir().getAbsolutePath(), "/sync/Device/certificates.xml"), ParcelFileDescriptor.MODE_READ_ONLY);
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
