/*
 * Configures the shared logging facility when the application process starts, before any receiver
 * or service of this package runs. The settings come from the properties in Config.props, loaded
 * through a config file manager bound to the client debug directory.
 */
package com.motorola.android.sprintomadm.utilityservice;

import android.app.Application;
import android.content.Context;

import com.motorola.android.omadm.common.client.debug.ClientDebugDirectory;
import com.motorola.android.omadm.common.internalshare.config.ConfigFileManagerFactory;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.io.IOException;
import java.util.Properties;

/**
 * Initializes the application before any component is called.
 */
public class ServiceApplication extends Application {
    private static final String TAG = Utils.getShortClassName(ServiceApplication.class);

    @Override
    public void onCreate()
    {
        initializeLogExt(this);
    }

    private void initializeLogExt(final Context application)
    {
        try
        {
            final Properties config_props = new ConfigFileManagerFactory().getConfigFileManager(application,
                    new ClientDebugDirectory()).getProperties("Config.props");

            LogExt.init(application, config_props);
            LogExt.d(TAG, "finish the initialization of LogExt");
        }
        catch (final IOException exception)
        {
            // Failing to read the config or to create the log directory becomes an unchecked
            // exception, which aborts application startup.
            throw new RuntimeException(exception);
        }

    }
}
