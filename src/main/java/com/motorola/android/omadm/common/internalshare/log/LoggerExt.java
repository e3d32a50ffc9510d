/*
 * Turns each passing message into a java.util.logging LogRecord, named after the package and
 * holding uniTag, a space and the message, with subTag dropped, and publishes it straight to a
 * FileHandler opened for appending in the constructor. Flushing after every record keeps the file
 * current.
 */
package com.motorola.android.omadm.common.internalshare.log;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * Log plugin that appends to <logDirectory>/<tag>.log through a java.util.logging FileHandler of
 * its own. Records are published to the handler directly, so no shared Logger collects handlers.
 */
public class LoggerExt extends AbstractLog
{
    private final String mPackageName;
    private final FileHandler mFileHandler;

    /**
     * @throws IOException when the log file cannot be opened
     */
    public LoggerExt(final String packageName, final String tag,
            final String logDirectory, final LogConfig config) throws IOException
    {
        super(config);
        mPackageName = packageName;
        // FileHandler treats this path as a pattern, expanding % sequences such as %h or %t in the
        // directory or tag, and keeps a .lck lock file beside the log while open.
        mFileHandler = new FileHandler(new File(logDirectory, tag + ".log").getPath(), true);
        mFileHandler.setFormatter(new SimpleFormatter());
    }

    @Override
    protected void write(final LogLevel level, final String uniTag,
            final String subTag, final String message, final Throwable tr)
    {
        final LogRecord record = new LogRecord(toLevel(level), uniTag + " " + message);
        record.setLoggerName(mPackageName);
        record.setThrown(tr);
        mFileHandler.publish(record);
        mFileHandler.flush();
    }

    private static Level toLevel(final LogLevel level)
    {
        switch (level)
        {
            case DEBUG:
                // FINE still reaches the file, since a FileHandler's level defaults to ALL unless
                // logging properties set another.
                return Level.FINE;
            case INFO:
                return Level.INFO;
            case WARN:
                return Level.WARNING;
            default:
                return Level.SEVERE;
        }
    }
}
