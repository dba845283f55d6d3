/*
 * Exposes the action table read-only through one content URI. The static UriMatcher maps authority
 * plus table name to code 1. query serves that code from the ActionDatabase helper created in
 * onCreate. Insert, update and delete always throw, so callers such as ActionImporter can only
 * read rows.
 */
package com.smart.droid.apps.iambusy.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.smart.droid.apps.iambusy.database.ActionDatabase;

public class IABActionsContentProvider extends ContentProvider {

    // All uri request matcher
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Only the exact table-name path matches and gets code 1; every other URI matches
        // NO_MATCH.
        uriMatcher.addURI("com.smart.droid.apps.iambusy.provider.IABActionsContentProvider", ActionDatabase.TABLE_ACTION, 1);
    }

    ActionDatabase database; // the database

    @Override
    public int delete(final Uri uri, final String selection,
                      final String[] selectionArgs) {

        // Like insert and update, delete throws, so the provider can never change the table.
        throw new IllegalStateException("delete is not supported");
    }

    @Override
    public String getType(final Uri uri) {
        String result = null;
        switch (uriMatcher.match(uri)) {
            case 1:
                // Returns the table name for the one known URI and null for any other.
                result = ActionDatabase.TABLE_ACTION;
                break;
        }
        return result;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {

        throw new IllegalStateException("insert is not supported");
    }

    @Override
    public boolean onCreate() {
        // Creating the helper does not open the file; the database is first opened by a query.
        database = new ActionDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection,
                        final String selection, final String[] selectionArgs,
                        final String sortOrder) {
        final SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();

        switch (uriMatcher.match(uri)) {
            // if request is for all items
            case 1:
                sqlBuilder.setTables(ActionDatabase.TABLE_ACTION);
                // The caller's projection, selection, arguments and sort order are passed straight
                // through. The readable database is left open because the returned cursor reads
                // from it.
                final Cursor c = sqlBuilder.query(database.getReadableDatabase(), projection,
                        selection, selectionArgs, null, null, sortOrder);
                // Registers the cursor for change notifications on the requested URI.
                c.setNotificationUri(getContext().getContentResolver(), uri);
                return c;

            default:
                throw new IllegalArgumentException("Unknown URI");
        }
    }

    @Override
    public int update(final Uri uri, final ContentValues values,
                      final String selection, final String[] selectionArgs) {

        throw new IllegalStateException("update is not supported");
    }
}
