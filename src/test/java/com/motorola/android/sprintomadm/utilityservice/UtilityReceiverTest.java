/*
 * Robolectric tests of the app's broadcast handling against in-memory overlay, DM-tree and
 * carriers tables from StubContentProvider. setUp puts MMS server and proxy nodes in the overlay,
 * adds carrier rows 310120 and 310999 and makes 310120 the SIM operator. APNS_LOADED_FROM_XML must
 * copy the overlay's MMS values into the SIM's row, and BOOT_COMPLETED on an unprovisioned device
 * must copy overlay nodes into the DM tree.
 */
package com.motorola.android.sprintomadm.utilityservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;
import android.provider.Telephony;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.dataservice.DataProviderAdapter;
import com.motorola.android.omadm.sprint.externalinterface.overlay.OverlayDataProviderAdapter;
import com.motorola.android.omadm.sprint.internalshare.MMSHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import stubs.StubContentProvider;

@RunWith(RobolectricTestRunner.class)
public class UtilityReceiverTest {
    private static final String APNS_LOADED = "android.provider.Telephony.APNS_LOADED_FROM_XML";

    private final Application mApplication = RuntimeEnvironment.getApplication();
    private final ContentResolver mResolver = mApplication.getContentResolver();
    private DataProviderAdapter mOverlay;
    private DataProviderAdapter mData;

    @Before
    public void setUp() {
        // Must run before the adapters are used, since otherwise the resolver has no provider for
        // these authorities.
        StubContentProvider.registerAll();
        mOverlay = new OverlayDataProviderAdapter(mResolver);
        mData = new DataProviderAdapter(mResolver);

        mOverlay.replace(new Data("./Customization/MMS/ServerUrl", "http://mms.example/mms"));
        mOverlay.replace(new Data("./Customization/MMS/Proxy", "proxy.example:8080"));
        addCarrier("310120");
        addCarrier("310999");
        // The operator numeric picks the carrier row that receives MMS values, which is why 310999
        // stays empty in most tests.
        ShadowSystemProperties.override("gsm.sim.operator.numeric", "310120");
    }

    private void addCarrier(String numeric) {
        ContentValues values = new ContentValues();
        values.put("numeric", numeric);
        mResolver.insert(Telephony.Carriers.CONTENT_URI, values);
    }

    /** The carrier row's mmsc, mmsproxy and mmsport, joined by spaces. */
    private String carrier(String numeric) {
        try (Cursor cursor = mResolver.query(Telephony.Carriers.CONTENT_URI,
                new String[] { "mmsc", "mmsproxy", "mmsport" }, "numeric = ?",
                new String[] { numeric }, null)) {
            cursor.moveToFirst();
            // getString gives null for an unset column and concatenation prints it as null, hence
            // the "null null null" expectations.
            return cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2);
        }
    }

    private void broadcast(String action) {
        mApplication.sendBroadcast(new Intent(action));
        // Delivery is queued on the main looper, so it is idled to run the receiver before the
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void apnLoadCopiesOverlayMmsIntoSimCarrier() {
        broadcast(APNS_LOADED);

        // The proxy node proxy.example:8080 is split at the colon into mmsproxy and mmsport.
        assertEquals("http://mms.example/mms proxy.example 8080", carrier("310120"));
        assertEquals("null null null", carrier("310999"));
    }

    @Test
    public void firstBootCopiesOverlayNodesIntoDataProvider() {
        mOverlay.replace(new Data("./Customization/LaunchID", "launch-2"));
        mOverlay.replace(new Data("./SPA/DomDataGuard/Enabled", "1"));
        mData.replace(new Data("./Customization/LaunchID", "launch-1"));
        mData.replace(new Data("./Customization/LaunchZone", "zone-1"));

        broadcast(Intent.ACTION_BOOT_COMPLETED);

        // An overlay value replaces the DM-tree one (launch-1 becomes launch-2), a node only in
        // the DM tree survives, and the MMS nodes are not copied.
        assertEquals("launch-2", mData.get("./Customization/LaunchID").getValue());
        assertEquals("1", mData.get("./SPA/DomDataGuard/Enabled").getValue());
        assertEquals("zone-1", mData.get("./Customization/LaunchZone").getValue());
        assertNull(mData.get("./Customization/MMS/ServerUrl"));
    }

    @Test
    public void provisionedDeviceKeepsNodesAtBoot() {
        // With the device marked provisioned, the boot broadcast leaves the DM-tree provider
        // without the overlay's node.
        Settings.Global.putInt(mResolver, Settings.Global.DEVICE_PROVISIONED, 1);
        mOverlay.replace(new Data("./Customization/LaunchID", "launch-2"));

        broadcast(Intent.ACTION_BOOT_COMPLETED);

        assertNull(mData.get("./Customization/LaunchID"));
    }

    @Test
    public void lteOnCdmaDeviceUpdatesMmsOnlyOnFirstUpAfterFactoryReset() {
        // On an LTE-on-CDMA device the first broadcast copies nothing; once
        // persist.radio.firstupafterfr reads 0 the second one copies the MMS values.
        ShadowSystemProperties.override("telephony.lteOnCdmaDevice", "1");
        broadcast(APNS_LOADED);
        assertEquals("null null null", carrier("310120"));

        ShadowSystemProperties.override("persist.radio.firstupafterfr", "0");
        broadcast(APNS_LOADED);
        assertEquals("http://mms.example/mms proxy.example 8080", carrier("310120"));
    }

    @Test
    public void proxyWithoutPortIsRefused() {
        // A proxy with no colon and port is refused: false comes back and the row stays empty.
        assertFalse(MMSHelper.setMMSProxy(mResolver, "proxy.example"));
        assertEquals("null null null", carrier("310120"));
    }

    @Test
    public void cdmaHomeOperatorIsPreferredToSim() {
        // The CDMA home operator 310999 takes precedence over the SIM's 310120, and setMMSC writes
        // only the mmsc column.
        ShadowSystemProperties.override("ro.cdma.home.operator.numeric", "310999");
        MMSHelper.setMMSC(mResolver, "http://cdma.example/mms");

        assertEquals("http://cdma.example/mms null null", carrier("310999"));
        assertEquals("null null null", carrier("310120"));
    }
}
