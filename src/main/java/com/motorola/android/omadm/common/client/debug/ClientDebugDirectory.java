/*
 * Builds the debug folder's path anew on each call and never creates it, so the folder may not
 * exist when read.
 */
package com.motorola.android.omadm.common.client.debug;

import android.os.Environment;

import java.io.File;

/**
 * The client's debug folder, <external storage>/omadm/debug. A config file placed there overrides
 * the bundled one.
 */
public class ClientDebugDirectory
{
    public File getDirectory()
    {
        return new File(Environment.getExternalStorageDirectory(), "omadm/debug");
    }
}
