/*
 * Power-cycles the radio on request and broadcasts RESET_RADIO_DONE with a hasSucceed flag when
 * the cycle ends. A start command with the RESET_RADIO action registers a SERVICE_STATE receiver,
 * toggles the radio and arms a timeout. Each service-state broadcast then advances a two-phase
 * state: once the radio is seen off, it is toggled back on, and once it is seen on, the reset
 * succeeds. finishResetRadio ends each path by stopping the timer, unregistering the receiver and
 * sending the result; the receiver and the timer thread enter through synchronized methods.
 */
package com.motorola.android.sprintomadm.utilityservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;

import java.util.Timer;
import java.util.TimerTask;

public class UtilityService extends Service {
	private ITelephony mTelephony = ITelephony.Stub.asInterface(ServiceManager.getService("phone"));
	/**
	 * Names the radio state the reset is waiting for next: OFF while waiting for power-off, ON
	 * while waiting for power-on.
	 */
	private ResetRadioState mResetRadioState = ResetRadioState.RESET_RADIO_OFF;
	private BroadcastReceiver mResetRadioReceiver = null;
	private Timer mResetRadioTimer = null;
    /**
     * Timeout for each phase in milliseconds: 2 minutes plus 30 seconds, i.e. 150000.
     */
    private int RESET_RADIO_TIMEOUT = 2 * 60 * 1000 + 30 * 1000;

    private enum ResetRadioState
	{
		RESET_RADIO_OFF,
		RESET_RADIO_ON
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Binding is refused, so the service is reachable only through start commands.
		throw new UnsupportedOperationException("onBind() isn't supported.");
	}

	@Override
	public void onStart(Intent intent, int startId) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        Log.i("UtilityService", "receives" + action + "intent");

        if ("com.motorola.android.sprintomadm.RESET_RADIO".equals(action)) {
        	// A false result means no reset was started, so failure is broadcast at once.
        	if (!resetRadio()) {
            	finishResetRadio(false, "error");
            }
        } else {
        	Log.w("UtilityService", "unable to handle intent " + action);
        }
	}

	private synchronized boolean resetRadio()
	{
		Log.d("UtilityService", "resetRadio() is called");

		boolean result = false;
		try
		{
			if (mTelephony != null)
			{
				registerResetRadioReceiver();

				try
				{
					// A radio that is on is first powered off, so the off phase begins; a radio
					// that is already off skips that phase, and the single toggle powers it on.
					if (mTelephony.isRadioOn(getPackageName()))
					{
						mResetRadioState = ResetRadioState.RESET_RADIO_OFF;
						Log.d("UtilityService", "radio is on now");
					}
					else
					{
						mResetRadioState = ResetRadioState.RESET_RADIO_ON;
					}

					// A RemoteException here is only logged; the timer below still starts, so the
					// timeout later reports the failure.
					mTelephony.toggleRadioOnOff();
				}
				catch (RemoteException exception)
				{
					Log.e("UtilityService", exception.toString());
				}

				startResetRadioTimer();
				result = true;
			}
		}
		catch (Exception exception)
		{
			Log.w("UtilityService", "", exception);

			release();
		}

		return result;
	}

	private void registerResetRadioReceiver()
	{
		// The receiver is registered only once; a second reset request while one is running reuses
		// it.
		if (mResetRadioReceiver == null)
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.SERVICE_STATE");

			mResetRadioReceiver = new BroadcastReceiver()
			{

				public void onReceive(Context context, Intent intent)
				{
					handleServiceStateIntent(intent);
				}
			};

			registerReceiver(mResetRadioReceiver, filter);
		}
	}

	private void unregisterResetRadioReceiver()
	{
		if (mResetRadioReceiver != null)
		{
			unregisterReceiver(mResetRadioReceiver);
			mResetRadioReceiver = null;
		}
	}

	private synchronized void handleServiceStateIntent(Intent intent)
	{
		try
		{
			if (mResetRadioState == ResetRadioState.RESET_RADIO_OFF)
			{
				// A broadcast that arrives before the radio has changed is only logged, and the
				// running timer keeps waiting.
				if (!mTelephony.isRadioOn(getPackageName()))
				{
					Log.i("UtilityService",
							"receives STATE_POWER_OFF after power off the radio");
					stopResetRadioTimer();

					mTelephony.toggleRadioOnOff();
					mResetRadioState = ResetRadioState.RESET_RADIO_ON;
					// The timer is restarted after the toggle so the power-on phase gets its own
					// full timeout.
					startResetRadioTimer();
				}
				else
				{
					Log.i("UtilityService",
							"receives NOT STATE_POWER_OFF after power off the radio");
				}
			}
			else
			{
				if (mTelephony.isRadioOn(getPackageName()))
				{
					Log.i("UtilityService",
							"receives NOT STATE_POWER_OFF after power on the radio");
					finishResetRadio(true, "radio has already been resetted");
				}
				else
				{
					Log.i("UtilityService",
							"receives STATE_POWER_OFF after power on the radio");
				}
			}
		}
		catch (RemoteException exception)
		{
			Log.e("UtilityService", exception.toString());
			// The off phase stopped its timer, so no timeout would end this reset.
			if (mResetRadioTimer == null)
			{
				finishResetRadio(false, "error");
			}
		}
	}

	private void startResetRadioTimer()
	{
		Log.d("UtilityService", "startRadioResetTimer() is called");

		// Cancelling any earlier timer first keeps at most one timeout pending.
		stopResetRadioTimer();
		mResetRadioTimer = new Timer();
		mResetRadioTimer.schedule(new TimerTask()
		{
			public void run()
			{
				handleResetRadioTimeout();
			}
		}

		, RESET_RADIO_TIMEOUT);
	}

	private synchronized void handleResetRadioTimeout()
	{
		// A task that fired while the reset was finishing waited on the lock: the result is out.
		if (mResetRadioTimer == null)
		{
			return;
		}
		if (mResetRadioState == ResetRadioState.RESET_RADIO_OFF)
		{
			finishResetRadio(false, "Timeout when set radio power off");
		}
		else
		{
			finishResetRadio(false, "Timeout when set radio power on");
		}
	}

	private void stopResetRadioTimer()
	{
		if (mResetRadioTimer != null)
		{
			mResetRadioTimer.cancel();
			mResetRadioTimer = null;
		}
	}

	private void finishResetRadio(boolean hasSucceed, String detail)
	{
		// Stopping the timer first sets mResetRadioTimer to null, which both the timeout handler
		// and the RemoteException handler check.
		stopResetRadioTimer();

		unregisterResetRadioReceiver();

		Intent intent = new Intent(
				"com.motorola.android.sprintomadm.RESET_RADIO_DONE");
		intent.putExtra("hasSucceed",
				hasSucceed);
		sendBroadcast(intent);

		Log.i("UtilityService", "finishResetRadio(" + hasSucceed + ","
				+ detail + ")");
	}

	private synchronized void release()
	{
		Log.d("UtilityService", "release() is called");
	}
}
