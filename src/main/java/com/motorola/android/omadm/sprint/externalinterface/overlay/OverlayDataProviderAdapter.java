/*
 * Points DataProviderAdapter's get and replace at the overlay provider's nodes table through the
 * protected constructor. Its static CONTENT_URI hides the parent's field, so the class named in
 * the reference decides which uri is read.
 */
package com.motorola.android.omadm.sprint.externalinterface.overlay;

import android.content.ContentResolver;
import android.net.Uri;

import com.motorola.android.omadm.common.externalinterface.dataservice.DataProviderAdapter;

/**
 * Client of the carrier overlay provider, which holds nodes as the DM-tree data provider does.
 */
public class OverlayDataProviderAdapter extends DataProviderAdapter
{
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.motorola.android.omadm.sprint.externalinterface.overlay/nodes");

    public OverlayDataProviderAdapter(final ContentResolver contentResolver)
    {
        super(contentResolver, CONTENT_URI);
    }
}
