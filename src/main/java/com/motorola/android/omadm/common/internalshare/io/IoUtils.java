/*
 * Holds one static helper, mkDirIfNotExists, for making a folder tree on demand.
 */
package com.motorola.android.omadm.common.internalshare.io;

import java.io.File;
import java.io.IOException;

/**
 * Static file helpers. Not instantiable.
 */
public final class IoUtils
{

    /**
     * Creates the directory and its missing parents when it does not exist yet.
     *
     * @param dir
     * @throws IOException when the directory cannot be created
     */
    public static void mkDirIfNotExists(final File dir) throws IOException
    {
        // An existing directory returns at once; mkdirs also fails when a plain file already holds
        // the path, and that case throws too.
        if (!dir.isDirectory() && !dir.mkdirs())
        {
            throw new IOException("unable to create directory " + dir);
        }
    }

    /**
     * Private constructor to prevent instantiation.
     */
    private IoUtils()
    {
        ;
    }

}
