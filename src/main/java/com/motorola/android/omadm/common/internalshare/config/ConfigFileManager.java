/*
 * Opens a named properties file, taking the debug folder's copy when one exists and the bundled
 * asset of that name otherwise, and parses it into a new Properties on each call. The constructor
 * is package-private, so code elsewhere gets instances from ConfigFileManagerFactory.
 */
package com.motorola.android.omadm.common.internalshare.config;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads config files: the copy in the debug folder when there is one, else the app's asset.
 */
public class ConfigFileManager
{
    private final Context mContext;
    private final File mDebugDirectory;

    ConfigFileManager(final Context context, final File debugDirectory)
    {
        mContext = context;
        mDebugDirectory = debugDirectory;
    }

    /**
     * @throws IOException when the file is in neither place or cannot be read
     */
    public Properties getProperties(final String name) throws IOException
    {
        final File debugFile = new File(mDebugDirectory, name);
        // The check is isFile, not exists, so a folder of that name falls through to the asset; a
        // missing asset makes open throw an IOException.
        final InputStream input = debugFile.isFile() ? new FileInputStream(debugFile)
                : mContext.getAssets().open(name);
        try
        {
            final Properties properties = new Properties();
            properties.load(input);
            return properties;
        }
        finally
        {
            input.close();
        }
    }
}
