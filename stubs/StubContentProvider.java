/*
 * Stand-in for three content providers of other programs on a device, which Robolectric lacks:
 * the carrier overlay provider and the DM-tree data provider (path "nodes") and the telephony
 * carriers table (path "carriers"). Each registered instance keeps its own in-memory SQLite
 * database, with one table per path, and runs the caller's query, insert and update on it.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.Telephony;

import com.motorola.android.omadm.common.externalinterface.dataservice.DataProviderAdapter;
import com.motorola.android.omadm.sprint.externalinterface.overlay.OverlayDataProviderAdapter;

import org.robolectric.Robolectric;

public class StubContentProvider extends ContentProvider {
    private SQLiteDatabase mDatabase;

    /** Registers an instance of its own under each of the three providers' authorities. */
    public static void registerAll() {
        for (Uri uri : new Uri[] { OverlayDataProviderAdapter.CONTENT_URI,
                DataProviderAdapter.CONTENT_URI, Telephony.Carriers.CONTENT_URI }) {
            Robolectric.setupContentProvider(StubContentProvider.class, uri.getAuthority());
        }
    }

    @Override
    public boolean onCreate() {
        mDatabase = SQLiteDatabase.create(null);
        mDatabase.execSQL("CREATE TABLE nodes (uri TEXT PRIMARY KEY, value TEXT)");
        // This carriers table has only _id, numeric and three MMS columns, while the platform's
        // telephony carriers table also has columns such as apn, mcc and mnc, so a query naming
        // those fails here.
        mDatabase.execSQL("CREATE TABLE carriers (_id INTEGER PRIMARY KEY, numeric TEXT,"
                + " mmsc TEXT, mmsproxy TEXT, mmsport TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return mDatabase.query(uri.getLastPathSegment(), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, mDatabase.insert(uri.getLastPathSegment(), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mDatabase.update(uri.getLastPathSegment(), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
