/*
 * Copies operator overlay values into device settings on two broadcasts. When APNs have been
 * loaded from XML, it writes the overlay MMS server URL and proxy into the carrier table through
 * MMSHelper. After boot on a device not yet provisioned, it copies a fixed list of roaming-guard
 * and customization nodes from the overlay provider into the main data provider. An overlay node
 * that is absent is logged, and its target is left untouched.
 */
package com.motorola.android.sprintomadm.utilityservice;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Log;

import com.motorola.android.omadm.common.externalinterface.data.Data;
import com.motorola.android.omadm.common.externalinterface.dataservice.DataProviderAdapter;
import com.motorola.android.omadm.sprint.externalinterface.overlay.OverlayDataProviderAdapter;
import com.motorola.android.omadm.sprint.internalshare.MMSHelper;

public class UtilityReceiver extends BroadcastReceiver {
	private ContentResolver mContentResolver = null;
	private OverlayDataProviderAdapter mOverlayAdapter = null;
	private DataProviderAdapter mDataAdapter = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		String action = intent.getAction();
		if (action == null) {
			return;
		}

		Log.i("UtilityReceiver", "receives " + action + " intent");
		// The resolver is stored before dispatch because every helper below reads it from this
		// field.
		mContentResolver = context.getContentResolver();

		if ("android.provider.Telephony.APNS_LOADED_FROM_XML".equals(action)) {
			// MMS values are copied on devices that are not LTE-on-CDMA, or when
			// persist.radio.firstupafterfr is "0"; with that property unset, its default "1"
			// leaves LTE-on-CDMA devices alone.
			if (SystemProperties.getInt("telephony.lteOnCdmaDevice", 0) == 0
					|| "0".equals(SystemProperties.get("persist.radio.firstupafterfr", "1"))) {
				updateMMSCIfExist();
			}
		} else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			// DEVICE_PROVISIONED defaults to 0 here, so a device with no value counts as
			// unprovisioned and gets the copy.
			if (!isDeviceProvisioned()) {
				updateNodesInMotoDB();
			}
		}
	}

	/**
     * Sets the mmsc proxy and mmsc url if the overlay values exist
     */
    private void updateMMSCIfExist() {
        mOverlayAdapter = new OverlayDataProviderAdapter(mContentResolver);

        Data data = mOverlayAdapter.get("./Customization/MMS/ServerUrl");
        if (data != null) {
            MMSHelper.setMMSC(mContentResolver, data.getValue());
        } else {
            Log.d("UtilityReceiver", "no overlay value for ./Customization/MMS/ServerUrl node");
        }

        data = mOverlayAdapter.get("./Customization/MMS/Proxy");
        if (data != null) {
        	// The proxy value must look like "host:port"; MMSHelper writes nothing for a value
        	// without a colon.
        	MMSHelper.setMMSProxy(mContentResolver, data.getValue());
        } else {
            Log.d("UtilityReceiver", "no overlay value for ./Customization/MMS/Proxy node");
        }
    }

    /**
	 * check whether device is provisioned.
	 *
	 * @return true if it is provisioned.
	 */
	private boolean isDeviceProvisioned()
	{
		return Settings.Global.getInt(mContentResolver, Settings.Global.DEVICE_PROVISIONED, 0) != 0;
	}

	private void updateNodesInMotoDB()
	{
		// Both adapters are rebuilt on each boot over the current resolver; updateNode reads them,
		// so they must be set first.
		mOverlayAdapter = new OverlayDataProviderAdapter(mContentResolver);
		mDataAdapter = new DataProviderAdapter(mContentResolver);
		updateNode("./SPA/DomDataGuard/Enabled");
		updateNode("./SPA/DomDataGuard/Forced");
		updateNode("./SPA/DomDataRoaming/Enabled");
		updateNode("./SPA/DomDataRoaming/Forced");
		updateNode("./SPA/DomVoiceGuard/Enabled");
		updateNode("./SPA/DomVoiceGuard/Forced");
		updateNode("./SPA/DomVoiceRoaming/Enabled");
		updateNode("./SPA/DomVoiceRoaming/Forced");
		updateNode("./SPA/IntlDataGuard/Enabled");
		updateNode("./SPA/IntlDataGuard/Forced");
		updateNode("./SPA/IntlDataRoaming/Enabled");
		updateNode("./SPA/IntlDataRoaming/Forced");
		updateNode("./SPA/IntlVoiceGuard/Enabled");
		updateNode("./SPA/IntlVoiceGuard/Forced");
		updateNode("./SPA/IntlVoiceRoaming/Enabled");
		updateNode("./SPA/IntlVoiceRoaming/Forced");

		updateNode("./Customization/EnabledApps/VVM");
		updateNode("./Customization/LaunchID");
		updateNode("./Customization/LaunchZone");
	}

	private void updateNode(String uri) {
		Data data = mOverlayAdapter.get(uri);
		// Each node is handled on its own, so a missing overlay value does not stop the remaining
		// nodes.
		if (data != null) {
			mDataAdapter.replace(data);
		} else {
			Log.d("UtilityReceiver", "no overlay value for " + uri + " node");
		}
	}
}
