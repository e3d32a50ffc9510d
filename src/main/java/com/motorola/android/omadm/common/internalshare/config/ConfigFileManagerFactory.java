/*
 * Resolves the ClientDebugDirectory to its folder and builds a ConfigFileManager on it, giving
 * code outside the config package a way past the manager's package-private constructor.
 */
package com.motorola.android.omadm.common.internalshare.config;

import android.content.Context;

import com.motorola.android.omadm.common.client.debug.ClientDebugDirectory;

/**
 * Creates the config file manager for an application.
 */
public class ConfigFileManagerFactory
{
    public ConfigFileManager getConfigFileManager(final Context context,
            final ClientDebugDirectory debugDirectory)
    {
        return new ConfigFileManager(context, debugDirectory.getDirectory());
    }
}
