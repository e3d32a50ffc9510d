/*
 * Stand-in for the device's phone service ("phone", ITelephony), which Robolectric does not
 * provide: a radio that is on or off. toggleRadioOnOff() flips it and broadcasts
 * android.intent.action.SERVICE_STATE, as the phone does after a change of power.
 */
package stubs;

import android.content.Context;
import android.content.Intent;

import com.android.internal.telephony.ITelephony;

public class StubRadio extends ITelephony.Default {
    private final Context mContext;
    private boolean mRadioOn;

    public StubRadio(Context context, boolean radioOn) {
        mContext = context;
        mRadioOn = radioOn;
    }

    @Override
    public boolean isRadioOn(String callingPackage) {
        return mRadioOn;
    }

    @Override
    public void toggleRadioOnOff() {
        // Flips and broadcasts at once, while a real radio changes power asynchronously.
        mRadioOn = !mRadioOn;
        mContext.sendBroadcast(new Intent("android.intent.action.SERVICE_STATE"));
    }
}
