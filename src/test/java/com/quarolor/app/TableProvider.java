/*
 * Serves as an in-memory content provider for tests, keeping each row as a ContentValues in a
 * list. insert stores a copy with the next "_id" and returns the URI with that id appended. query
 * and update find a row by matching its "_id" to the URI's last path segment. delete ignores the
 * URI and the selection text, and removes every row whose "_data" equals the first selection
 * argument.
 */
package com.quarolor.app;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's MediaStore or Contacts provider in a test: one table of rows in memory, a row
 * addressed by the number that ends its URI.
 */
public class TableProvider extends ContentProvider {

    /**
     * Tests can seed this directly. Each row needs a string "_id", or row() throws
     * NullPointerException on it.
     */
    final List<ContentValues> rows = new ArrayList<ContentValues>();
    /**
     * Starts at 0, so the first insert gets id 1. Ids are not reused after a delete.
     */
    private int lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    ContentValues row(Uri uri) {
        for (ContentValues row : rows) {
            // The match is on strings, so a URI ending "/07" does not find row "7".
            if (row.getAsString("_id").equals(uri.getLastPathSegment())) {
                return row;
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        ContentValues row = row(uri);
        if (row != null) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A column the row lacks comes back null. Projection {"title","_id"} on row 3
                // gives {title, "3"}.
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // The same type comes back for every URI.
        return "audio/mpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A copy, so later changes to the caller's values don't reach the stored row. Any "_id"
        // passed in is overwritten.
        ContentValues row = new ContentValues(values);
        row.put("_id", String.valueOf(++lastId));
        rows.add(row);
        return ContentUris.withAppendedId(uri, lastId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int before = rows.size();
        // Walking backwards keeps unvisited indexes valid as rows are removed. At least one
        // selection argument is required.
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (selectionArgs[0].equals(rows.get(i).getAsString("_data"))) {
                rows.remove(i);
            }
        }
        // Duplicate rows with the same path are all removed and counted.
        return before - rows.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = row(uri);
        if (row == null) {
            return 0;
        }
        // Keys that values leaves out keep their old entries.
        row.putAll(values);
        return 1;
    }
}
