/*
 * Reads its three settings once, in the constructor, and returns them unchanged.
 */
package com.motorola.android.omadm.common.internalshare.log;

import java.util.Properties;

/**
 * The log settings read from a properties file: LOG_LEVEL (a LogLevel name, INFO when absent),
 * LOG_TO_FILE (true or false) and LOG_FILE_DIRECTORY.
 */
public class LogConfig
{
    private final LogLevel mLogLevel;
    private final boolean mLogToFile;
    private final String mLogFileDirectory;

    public LogConfig(final Properties properties)
    {
        // valueOf is case-sensitive, so a value such as "info" or any unknown name throws
        // IllegalArgumentException here.
        mLogLevel = LogLevel.valueOf(properties.getProperty("LOG_LEVEL", LogLevel.INFO.name()));
        // parseBoolean is true only for "true" in any letter case; an absent key or a value such
        // as "yes" gives false.
        mLogToFile = Boolean.parseBoolean(properties.getProperty("LOG_TO_FILE"));
        // No default here: null when the key is absent.
        mLogFileDirectory = properties.getProperty("LOG_FILE_DIRECTORY");
    }

    public LogLevel getLogLevel()
    {
        return mLogLevel;
    }

    public boolean logToFile()
    {
        return mLogToFile;
    }

    public String getLogFileDirectory()
    {
        return mLogFileDirectory;
    }
}
