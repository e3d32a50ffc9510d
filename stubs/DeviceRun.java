/*
 * Plays the device for this app under Robolectric, which creates ServiceApplication from the
 * manifest: registers the provider and radio stand-ins, fills the overlay provider from
 * stubs/overlay.properties and one carrier row of the SIM's numeric, sends APNS_LOADED_FROM_XML
 * and BOOT_COMPLETED while the device is not provisioned, starts UtilityService with RESET_RADIO,
 * and prints the DM-tree nodes, the carrier row and hasSucceed. It asserts nothing.
 * Run: mvn -q test -Dtest=DeviceRun -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;
import android.provider.Telephony;

import com.android.internal.telephony.ITelephony;
import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.dataservice.DataProviderAdapter;
import com.motorola.android.omadm.sprint.externalinterface.overlay.OverlayDataProviderAdapter;
import com.motorola.android.sprintomadm.utilityservice.UtilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class DeviceRun {
    @Test
    public void run() throws IOException {
        Application application = RuntimeEnvironment.getApplication();
        ContentResolver resolver = application.getContentResolver();
        StubContentProvider.registerAll();
        ShadowServiceManager.addBinderService("phone", ITelephony.class,
                new StubRadio(application, true));

        Properties overlay = new Properties();
        try (FileReader reader = new FileReader("stubs/overlay.properties")) {
            overlay.load(reader);
        }
        OverlayDataProviderAdapter overlayAdapter = new OverlayDataProviderAdapter(resolver);
        for (String uri : overlay.stringPropertyNames()) {
            overlayAdapter.replace(new Data(uri, overlay.getProperty(uri)));
        }
        ShadowSystemProperties.override("gsm.sim.operator.numeric", "310120");
        ContentValues carrier = new ContentValues();
        carrier.put("numeric", "310120");
        resolver.insert(Telephony.Carriers.CONTENT_URI, carrier);
        Settings.Global.putInt(resolver, Settings.Global.DEVICE_PROVISIONED, 0);

        application.sendBroadcast(new Intent("android.provider.Telephony.APNS_LOADED_FROM_XML"));
        application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Robolectric.buildService(UtilityService.class,
                new Intent("com.motorola.android.sprintomadm.RESET_RADIO")).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        System.out.println("DM-tree nodes:");
        print(resolver.query(DataProviderAdapter.CONTENT_URI, null, null, null, "uri"));
        System.out.println("carrier row:");
        print(resolver.query(Telephony.Carriers.CONTENT_URI,
                new String[] { "numeric", "mmsc", "mmsproxy", "mmsport" }, null, null, null));
        for (Intent intent : shadowOf(application).getBroadcastIntents()) {
            if ("com.motorola.android.sprintomadm.RESET_RADIO_DONE".equals(intent.getAction())) {
                System.out.println("radio reset hasSucceed=" + intent.getBooleanExtra("hasSucceed", false));
            }
        }
    }

    private static void print(Cursor cursor) {
        try (cursor) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder(" ");
                for (int column = 0; column < cursor.getColumnCount(); column++) {
                    row.append(' ').append(cursor.getColumnName(column)).append('=')
                            .append(cursor.getString(column));
                }
                System.out.println(row);
            }
        }
    }
}
