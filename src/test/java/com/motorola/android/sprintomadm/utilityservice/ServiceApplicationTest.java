/*
 * Robolectric tests of start-up: a debug Config.props must override the asset and steer LogExt, a
 * config found nowhere must throw, logEnterMethod must name its caller and arguments, and blank
 * text must be refused. startWithDebugConfig writes the file and then runs the application's
 * onCreate again, so the settings are read after Robolectric's own start.
 */
package com.motorola.android.sprintomadm.utilityservice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.motorola.android.omadm.common.client.debug.ClientDebugDirectory;
import com.motorola.android.omadm.common.internalshare.config.ConfigFileManagerFactory;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ServiceApplicationTest {
    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();

    /** Puts a debug copy of Config.props in place and starts the application again. */
    private void startWithDebugConfig(String config) throws IOException {
        File debugDir = new ClientDebugDirectory().getDirectory();
        debugDir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(debugDir, "Config.props"))) {
            writer.write(config);
        }
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void startConfiguresFileLogFromDebugConfig() throws IOException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ServiceApplication);
        File logDir = new File(mTemp.getRoot(), "logs");
        // With LOG_LEVEL=INFO the error passes and the debug line is dropped; the log folder lies
        // in the JUnit temporary folder.
        startWithDebugConfig("LOG_LEVEL=INFO\nLOG_TO_FILE=true\nLOG_FILE_DIRECTORY="
                + logDir.getAbsolutePath() + "\n");

        LogExt.e("StartTest", "error reaches the file");
        LogExt.d("StartTest", "debug is dropped");

        // The file takes the name UtilityService.log, while each line carries the uniTag
        // UtilityService[1.0] after SimpleFormatter's level and colon.
        String log = new String(Files.readAllBytes(new File(logDir, "UtilityService.log").toPath()));
        assertTrue(log, log.contains("SEVERE: UtilityService[1.0] ["));
        assertTrue(log, log.contains("][StartTest]error reaches the file"));
        assertFalse(log, log.contains("debug is dropped"));
    }

    @Test(expected = IOException.class)
    public void configMissingEverywhereThrows() throws IOException {
        // Missing.props exists in neither the debug folder nor the assets, so opening the asset
        // throws.
        new ConfigFileManagerFactory().getConfigFileManager(RuntimeEnvironment.getApplication(),
                new ClientDebugDirectory()).getProperties("Missing.props");
    }

    private static void enter(String... parameters) {
        // The extra call level makes enter, not the test method, the caller that gets logged.
        LogExt.logEnterMethod("StartTest", parameters);
    }

    @Test
    public void logEnterMethodNamesCallerAndParameters() throws IOException {
        startWithDebugConfig("LOG_LEVEL=DEBUG\nLOG_TO_FILE=false\n");
        enter("a", "b");
        enter();

        StringBuilder messages = new StringBuilder();
        // With LOG_TO_FILE=false the lines are read back from ShadowLog, Robolectric's record of
        // logcat, under uniTag UtilityService[1.0].
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UtilityService[1.0]")) {
            messages.append(item.msg).append('\n');
        }
        // Parameters are joined by commas without spaces, and none give empty parentheses.
        assertTrue(messages.toString(), messages.toString().contains("[StartTest]enter(a,b) is called\n"));
        assertTrue(messages.toString(), messages.toString().contains("[StartTest]enter() is called\n"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void whitespaceOnlyContentIsRefused() {
        // Two spaces hold no content, so checkForContent throws.
        ArgumentUtils.checkForContent("  ");
    }
}
