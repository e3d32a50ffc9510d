/*
 * Robolectric tests of UtilityService's RESET_RADIO command with an ITelephony registered as the
 * phone service, judged by the hasSucceed extras of the RESET_RADIO_DONE broadcasts. They cover a
 * full off-and-on cycle, a second request during the first, a radio that never changes and a
 * missing phone service.
 */
package com.motorola.android.sprintomadm.utilityservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.internal.telephony.ITelephony;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubs.StubRadio;

@RunWith(RobolectricTestRunner.class)
public class UtilityServiceTest {
    private final Application mApplication = RuntimeEnvironment.getApplication();

    private ServiceController<UtilityService> create() {
        // create runs only onCreate; each test delivers the intent itself through startCommand.
        return Robolectric.buildService(UtilityService.class,
                new Intent("com.motorola.android.sprintomadm.RESET_RADIO")).create();
    }

    /** The hasSucceed extras of the RESET_RADIO_DONE broadcasts so far. */
    private List<Boolean> results() {
        List<Boolean> results = new ArrayList<>();
        for (Intent intent : shadowOf(mApplication).getBroadcastIntents()) {
            if ("com.motorola.android.sprintomadm.RESET_RADIO_DONE".equals(intent.getAction())) {
                results.add(intent.getBooleanExtra("hasSucceed", false));
            }
        }
        return results;
    }

    @Test
    public void resetTurnsRadioOffThenOn() throws Exception {
        StubRadio radio = new StubRadio(mApplication, true);
        // StubRadio starts on and broadcasts SERVICE_STATE on every toggle, so a reset can
        // complete within one looper idle.
        ShadowServiceManager.addBinderService("phone", ITelephony.class, radio);

        create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(true), results());
        assertTrue(radio.isRadioOn(""));
    }

    @Test
    public void secondRequestCancelsTheFirstTimer() throws Exception {
        boolean[] radioOn = {false};
        // ITelephony.Default answers with defaults and never broadcasts, so only radioOn, set by
        // the test, changes the reported state.
        ShadowServiceManager.addBinderService("phone", ITelephony.class, new ITelephony.Default() {
            @Override
            public boolean isRadioOn(String callingPackage) {
                return radioOn[0];
            }
        });
        ServiceController<UtilityService> service = create();
        // Reflection cuts the timeout to 100, small beside the 500 ms sleep below, so a first
        // timer left running would add a false result.
        ReflectionHelpers.setField(service.get(), "RESET_RADIO_TIMEOUT", 100);

        service.startCommand(0, 1);
        service.startCommand(0, 2);
        radioOn[0] = true;
        mApplication.sendBroadcast(new Intent("android.intent.action.SERVICE_STATE"));
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);

        // One true result means the second request cancelled the first's timer and the
        // SERVICE_STATE broadcast ended the reset.
        assertEquals(List.of(true), results());
    }

    @Test
    public void radioThatNeverChangesTimesOut() throws Exception {
        ShadowServiceManager.addBinderService("phone", ITelephony.class, new ITelephony.Default());
        ServiceController<UtilityService> service = create();
        ReflectionHelpers.setField(service.get(), "RESET_RADIO_TIMEOUT", 50);

        service.startCommand(0, 1);
        // Polls every 50 ms for up to 5 seconds, because the timeout result arrives without the
        // looper being idled.
        for (int waited = 0; results().isEmpty() && waited < 5000; waited += 50) {
            Thread.sleep(50);
        }

        assertEquals(List.of(false), results());
    }

    @Test
    public void noPhoneServiceFailsAtOnce() {
        // With the phone service unavailable the failure is broadcast during startCommand, so no
        // looper idle is needed.
        ShadowServiceManager.setServiceAvailability("phone", false);

        create().startCommand(0, 1);

        assertEquals(List.of(false), results());
    }
}
