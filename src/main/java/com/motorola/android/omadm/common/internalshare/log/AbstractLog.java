/*
 * Both log overloads end in the five-argument one, the shorter passing a null Throwable, and only
 * messages passing the level test reach the subclass's write. The test compares enum order: with
 * the config at WARN, WARN and ERROR pass while DEBUG and INFO are dropped.
 */
package com.motorola.android.omadm.common.internalshare.log;

/**
 * Base of the log plugins: drops a message below the configured level and hands the others to
 * write().
 */
public abstract class AbstractLog
{
    private final LogConfig mConfig;

    protected AbstractLog(final LogConfig config)
    {
        mConfig = config;
    }

    public void log(final LogLevel level, final String uniTag,
            final String subTag, final String message)
    {
        log(level, uniTag, subTag, message, null);
    }

    public void log(final LogLevel level, final String uniTag,
            final String subTag, final String message, final Throwable tr)
    {
        if (level.compareTo(mConfig.getLogLevel()) >= 0)
        {
            write(level, uniTag, subTag, message, tr);
        }
    }

    /**
     * tr may be null.
     */
    protected abstract void write(LogLevel level, String uniTag,
            String subTag, String message, Throwable tr);
}
