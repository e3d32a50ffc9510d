/*
 * Reads and writes single DM-tree nodes through a ContentResolver, matching rows on the uri
 * column: get reads one value into Data and replace updates or inserts. The protected constructor
 * aims the same code at another provider's nodes table, as OverlayDataProviderAdapter does.
 */
package com.motorola.android.omadm.common.externalinterface.dataservice;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.motorola.android.omadm.common.externalinterface.data.Data;

/**
 * Client of the DM-tree data provider, whose nodes table has the columns uri and value.
 */
public class DataProviderAdapter
{
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.motorola.android.omadm.common.externalinterface.dataservice/nodes");

    private final ContentResolver mContentResolver;
    private final Uri mNodesUri;

    public DataProviderAdapter(final ContentResolver contentResolver)
    {
        this(contentResolver, CONTENT_URI);
    }

    protected DataProviderAdapter(final ContentResolver contentResolver, final Uri nodesUri)
    {
        mContentResolver = contentResolver;
        mNodesUri = nodesUri;
    }

    /**
     * @return the node, or null when the provider has no value for it
     */
    public Data get(final String uri)
    {
        final Cursor cursor = mContentResolver.query(mNodesUri, new String[] { "value" },
                "uri = ?", new String[] { uri }, null);
        // A null cursor, which a resolver can return when no provider answers, is reported like a
        // missing node.
        if (cursor == null)
        {
            return null;
        }
        try
        {
            // Only the first matching row is read; a stored null value gives Data holding null,
            // not a null result.
            return cursor.moveToFirst() ? new Data(uri, cursor.getString(0)) : null;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Sets the node's value, inserting the node when the provider has none.
     */
    public void replace(final Data data)
    {
        final ContentValues values = new ContentValues(2);
        values.put("uri", data.getUri());
        values.put("value", data.getValue());
        // An update count of zero means no row has this uri, so the same values are inserted as a
        // new row.
        if (mContentResolver.update(mNodesUri, values, "uri = ?",
                new String[] { data.getUri() }) == 0)
        {
            mContentResolver.insert(mNodesUri, values);
        }
    }
}
