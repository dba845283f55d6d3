/*
 * Runs busy mode. Starting the service builds the shared detector and executor, listens for call
 * states and incoming SMS, shows an "on" notification, saves the volumes and silences the ringer.
 * Destroying it undoes each step and puts back the saved ringer mode. The receivers reach the
 * detector, the executor and the saved volumes through the static fields.
 */
package com.smart.droid.apps.iambusy.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.smart.droid.apps.iambusy.R;
import com.smart.droid.apps.iambusy.notification.NotificationHelper;
import com.smart.droid.apps.iambusy.receiver.PhoneStateReceiver;
import com.smart.droid.apps.iambusy.receiver.SmsReceiver;

public class BusyService extends Service {
	/**
	 * Other code reads this static field to tell whether busy mode is running.
	 */
	public static ServiceState state = ServiceState.OFF;
	public static Integer ringVolume = null;
	public static Integer notificationVolume = null;
	private Context context;
	private PhoneStateReceiver phoneStateReceiver;
	private SmsReceiver smsReceiver;
	private TelephonyManager telephonyManager;
	private AudioManager audioManager;
	private Integer savedRingerMode = null;
	public static ActionDetector actionDetector = null;
	public static ActionExecutor actionExecutor = null;

	@Override
	public IBinder onBind(Intent arg0) {
		// Only started, never bound.
		return null;
	}

	@Override
	public void onDestroy() {
		Log.d("BusyService", "onDestroy");
		state = ServiceState.OFF;
		ringVolume = null;
		notificationVolume = null;
		actionDetector = null;
		// Sound and vibration stop before the executor is dropped; after that, no reference
		// remains to stop them.
		actionExecutor.stopSound();
		actionExecutor.cancelVibration();
		actionExecutor = null;
		telephonyManager.listen(phoneStateReceiver, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(smsReceiver);
		NotificationHelper notificationHelper = new NotificationHelper(this);
		notificationHelper.buildNotification(getResources().getString(
				R.string.n_message_service_off));
		notificationHelper.showNotification();
		// Restores the ringer mode saved on the first start.
		audioManager.setRingerMode(savedRingerMode);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		Log.d("BusyService", "onStartCommand");
		this.context = this;
		state = ServiceState.ON;
		// A new detector rereads the actions from the database on every start.
		actionDetector = new ActionDetector(context);
		actionExecutor = new ActionExecutor(context);
		if (smsReceiver != null) {
			// started again while on: the listeners of the earlier start are replaced
			telephonyManager.listen(phoneStateReceiver, PhoneStateListener.LISTEN_NONE);
			unregisterReceiver(smsReceiver);
		}
		phoneStateReceiver = new PhoneStateReceiver(context);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateReceiver,
				PhoneStateListener.LISTEN_CALL_STATE);
		smsReceiver = new SmsReceiver();
		IntentFilter filter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		// The highest priority delivers the SMS broadcast to this receiver before receivers with
		// lower priority.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(smsReceiver, filter);
		NotificationHelper notificationHelper = new NotificationHelper(this);
		notificationHelper.buildNotification(getResources().getString(
				R.string.n_message_service_on));
		notificationHelper.showNotification();
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// read once: a second start finds the phone already silenced by the first
		if (savedRingerMode == null) {
			// Volumes are read before the ringer is silenced. The executor then uses them as
			// playback volumes for calls and SMS.
			ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			notificationVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			savedRingerMode = audioManager.getRingerMode();
		}
		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// START_STICKY asks the system to restart the service if it is killed.
		return START_STICKY;
	}
}
