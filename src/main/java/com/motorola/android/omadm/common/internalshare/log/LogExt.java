/*
 * Fans each log call out to a static list of log plugins shared by every caller. The static
 * initializer installs a single Logcat plugin at DEBUG level on debuggable builds and INFO
 * otherwise, so logging works before init is called. init replaces that list: it clears it, reads
 * the app label and version name into the tag, then adds a Logcat plugin and, when the
 * configuration asks for it, a file plugin. Each public level method funnels into log, which
 * builds the tags once per call and hands the same message to every plugin in list order.
 */
package com.motorola.android.omadm.common.internalshare.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.SystemProperties;
import android.util.Log;

import com.motorola.android.omadm.common.internalshare.io.IoUtils;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LogExt
{
    private static final String SELF_TAG = Utils.getShortClassName(LogExt.class);

    /**
     * True only when the ro.debuggable system property reads 1; any other value, or a missing
     * property (default 0), gives false.
     */
    private static final boolean DBG = (SystemProperties.getInt(
            "ro.debuggable", 0) == 1);

    /**
     * Defaults used until init reads the application label and version name; a failed lookup keeps
     * the earlier value.
     */
    private static String sTag = "OmaDmClient";
    private static String sVersion = "1.0";

    private static final List<AbstractLog> sLoggerList = new ArrayList<AbstractLog>();

    /**
     * Add default log plugin, which is LogCat.
     */
    static
    {
        addDefaultLogPlugin();
    }

    private static void addDefaultLogPlugin()
    {
        final Properties properties = new Properties();
        if (DBG)
        {
            properties.put("LOG_LEVEL", LogLevel.DEBUG.name());
        }
        else
        {
            properties.put("LOG_LEVEL", LogLevel.INFO.name());
        }
        final LogConfig config = new LogConfig(properties);

        final LogcatExt logcatExt = new LogcatExt(config);
        sLoggerList.add(logcatExt);
    }

    /**
     * Both arguments must be non-null, or a NullPointerException is thrown before any state
     * changes. The label must be read before the file plugin is built, because that plugin
     * receives sTag as it stands at construction time. An IOException from creating the log
     * directory propagates after the Logcat plugin has already been added.
     */
    public static void init(final Context context,
            final Properties config_props) throws IOException
    {
        ArgumentUtils.checkForNull(context);
        ArgumentUtils.checkForNull(config_props);

        cleanExistentLogPlugin();

        initLogLabel(context);

        final LogConfig logConfig = new LogConfig(config_props);

        initLogcatExt(logConfig);

        initLoggerExt(context, logConfig);
    }

    private static void cleanExistentLogPlugin()
    {
        // Dropping the default plugin here means a repeated init still leaves only one Logcat
        // plugin, so lines are not sent to Logcat twice.
        sLoggerList.clear();
    }

    private static void initLogLabel(final Context context)
    {
        getMasterTag(context);
        getVersion(context);
    }

    private static void getMasterTag(final Context context)
    {
        try
        {
            final PackageManager packageManager = context
                    .getPackageManager();
            // labelRes is the resource id of the application label; if getString cannot resolve
            // it, NotFoundException is caught and sTag keeps its earlier value.
            final int id = packageManager.getPackageInfo(
                    context.getPackageName(), 0).applicationInfo.labelRes;
            sTag = context.getResources().getString(id);
        }
        catch (final Resources.NotFoundException exception)
        {
            Log.e(SELF_TAG, "", exception);
        }
        catch (final PackageManager.NameNotFoundException exception)
        {
            Log.e(SELF_TAG, "", exception);
        }
    }

    private static void getVersion(final Context context)
    {
        try
        {
            final PackageManager packageManager = context
                    .getPackageManager();
            final PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // versionName is stored as is; if it is null, Java string concatenation makes the
            // combined tag read "[null]".
            sVersion = packageInfo.versionName;
        }
        catch (final PackageManager.NameNotFoundException exception)
        {
            Log.e(SELF_TAG, "", exception);
        }
    }

    private static void initLogcatExt(final LogConfig logConfig)
    {
        final LogcatExt logcatExt = new LogcatExt(logConfig);
        sLoggerList.add(logcatExt);
    }

    private static void initLoggerExt(final Context context,
            final LogConfig logConfig)
            throws IOException
    {
        // The file plugin is optional; its directory is created first so LoggerExt gets an
        // existing absolute path.
        if (logConfig.logToFile())
        {
            final File logDir = makeLogDir(logConfig.getLogFileDirectory());
            final LoggerExt loggerExt = new LoggerExt(context.getPackageName(),
                    sTag, logDir.getAbsolutePath(),
                    logConfig);
            sLoggerList.add(loggerExt);
        }
    }

    private static File makeLogDir(final String dirPath)
            throws IOException
    {
        final File logDir = new File(dirPath);
        IoUtils.mkDirIfNotExists(logDir);
        return logDir;
    }

    private static void log(final LogLevel level, final String tag,
            final String msg)
    {
        log(level, tag, msg, null);
    }

    private static void log(final LogLevel level, final String tag,
            final String msg, final Throwable tr)
    {
        ArgumentUtils.checkForNull(level);
        ArgumentUtils.checkForNull(tag);

        // Tags are computed per call so they reflect the calling thread; e.g. tag "Foo" on thread
        // 12 named "main", with label OmaDmClient and version 1.0, gives uniTag
        // "OmaDmClient[1.0]", subTag "[12-main][Foo]" and a message that starts with
        // "[12-main][Foo]". When tr is null, the overload without a throwable is used.
        final String uniTag = getTAG();
        final String subTag = getSubTag(tag);
        final String finalMessage = subTag + msg;
        for (int index = 0; index < sLoggerList.size(); index++)
        {
            final AbstractLog logger = sLoggerList.get(index);
            if (tr != null)
            {
                logger.log(level, uniTag, subTag, finalMessage, tr);
            }
            else
            {
                logger.log(level, uniTag, subTag, finalMessage);
            }
        }
    }

    private static String getSubTag(final String TAG)
    {
        String sub_TAG = "[" + Thread.currentThread().getId() + "-"
                + Thread.currentThread().getName() + "]";
        sub_TAG += "[" + TAG + "]";
        return sub_TAG;
    }

    private static String getTAG()
    {
        return sTag + "[" + sVersion + "]";
    }

    public static void d(final String tag, final String msg)
    {
        log(LogLevel.DEBUG, tag, msg);
    }

    public static void e(final String tag, final String msg)
    {
        log(LogLevel.ERROR, tag, msg);
    }

    public static void w(final String tag, final String msg,
            final Throwable tr)
    {
        log(LogLevel.WARN, tag, msg, tr);
    }

    public static void e(final String tag, final String msg,
            final Throwable tr)
    {
        log(LogLevel.ERROR, tag, msg, tr);
    }

    public static void w(final String tag, final Exception exception)
    {
        w(tag, "", exception);
    }

    public static void e(final String tag, final Throwable tr)
    {
        e(tag, "", tr);
    }

    public static void logEnterMethod(final String tag,
            final String... paraList)
    {
        // Index 1 of the fresh stack trace is the frame that called logEnterMethod, so its method
        // name heads the line; e.g. a call from run with "a", "b" yields "run(a,b) is called" at
        // DEBUG, and no arguments yield "run() is called".
        final StackTraceElement traceElement = new Exception()
                .getStackTrace()[1];
        final String methodName = traceElement.getMethodName();

        final StringBuffer log = new StringBuffer(methodName);
        log.append('(');
        for (final String para : paraList)
        {
            log.append(para);
            log.append(',');
        }
        if (paraList.length == 0)
        {
            log.append(')');
        }
        else
        {
            // "a,b," => "a,b)", replace last ',' with ')';
            log.setCharAt(log.length() - 1, ')');
        }
        log.append(" is called");

        d(tag, log.toString());
    }

}
