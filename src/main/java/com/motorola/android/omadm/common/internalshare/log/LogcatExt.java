/*
 * Maps each LogLevel to the android.util.Log call of that priority, tagged by uniTag; subTag is
 * ignored.
 */
package com.motorola.android.omadm.common.internalshare.log;

import android.util.Log;

/**
 * Log plugin that writes to logcat under uniTag.
 */
public class LogcatExt extends AbstractLog
{
    public LogcatExt(final LogConfig config)
    {
        super(config);
    }

    @Override
    protected void write(final LogLevel level, final String uniTag,
            final String subTag, final String message, final Throwable tr)
    {
        switch (level)
        {
            case DEBUG:
                // The Log methods accept a null Throwable, so calls without one share this form.
                Log.d(uniTag, message, tr);
                break;
            case INFO:
                Log.i(uniTag, message, tr);
                break;
            case WARN:
                Log.w(uniTag, message, tr);
                break;
            // ERROR, and any constant later added to LogLevel, logs as an error.
            default:
                Log.e(uniTag, message, tr);
                break;
        }
    }
}
