/*
 * Carries out an action in three parts: it sends the auto-reply SMS, plays the ringtone on the
 * alarm stream and starts the vibration. playSound and stopSound share mediaPlayer and
 * previousVolume, and a non-null previousVolume marks a sound as live. After each successful
 * reply, a spam timer blocks further replies for five seconds.
 */
package com.smart.droid.apps.iambusy.service;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.smart.droid.apps.iambusy.model.Action;
import com.smart.droid.apps.iambusy.model.ActionType;
import com.smart.droid.apps.iambusy.model.VibrationSettings;
import com.smart.droid.apps.iambusy.util.StringUtils;

import java.util.ArrayList;

public class ActionExecutor {
	private MediaPlayer mediaPlayer;
	private AudioManager audioManager;
	private Vibrator vibrator;
	private Integer previousVolume;
	private Context context;
	/**
	 * This flag is true while the spam timer counts down. While it is true, sendSms shows a toast
	 * instead of sending.
	 */
	boolean spamDetected;
	/**
	 * The window is 5000 ms, with ticks every 100 ms. The same timer is started again after each
	 * reply.
	 */
	public CountDownTimer spamTimer = new SpamDetectTimer(this, 5000, 100);

	private void playSound(String contentUri, Integer volume, boolean loop,
			boolean stopAfterDuration) {
		Log.d("ActionExecutor", "uri: " + contentUri + ", volume: " + volume);
		if (!StringUtils.isNullOrEmpty(contentUri) && volume != null) {
			try {
				// Any earlier sound is stopped first, so its saved alarm volume is restored before
				// the new one overwrites it.
				stopSound();
				cancelVibration();
				Uri uri = Uri.parse(contentUri);
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(context, uri);
				// The current alarm volume is saved before the requested one is applied. stopSound
				// restores it later.
				previousVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_ALARM);
				audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume,
						0);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				mediaPlayer.prepare();
				int duration = mediaPlayer.getDuration();
				Log.d("ActionExecutor", "Duration" + duration);
				mediaPlayer.start();
				// A looping sound never reaches its end on its own. Only non-looping sounds get a
				// timer, which stops them after one play. For example, a 3000 ms sound calls
				// stopSound at 3000 ms.
				mediaPlayer.setLooping(loop);
				if (stopAfterDuration) {
					new SoundStopTimer(this, duration, 10).start();
				}
			} catch (Exception e) {
				Log.d("play sound", "unsuccessful");
			}
		}
	}

	private void vibrate(VibrationSettings vibrationSettings) {
		if (vibrationSettings != null) {
			vibrator.vibrate(vibrationSettings.getPattern(),
					vibrationSettings.getRepeats());
		}
	}

	private void sendSms(String number, String message) {
		Log.d("ActionExecutor", "sendSMS, number: " + number + ", message: "
				+ message);
		if (!StringUtils.isNullOrEmpty(number)
				&& !StringUtils.isNullOrEmpty(message)) {
			// Checked only after the number and body pass, so empty replies never trigger the spam
			// toast.
			if (spamDetected) {
				Toast.makeText(context, "Spam detected.", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			try {
				Intent sentSms = new Intent("CTS_SMS_SEND_ACTION");
				SmsManager smsManager = SmsManager.getDefault();
				ArrayList<String> parts = smsManager.divideMessage(message);
				ArrayList<PendingIntent> sentIntentList = new ArrayList<PendingIntent>();
				PendingIntent sentIntent = PendingIntent.getBroadcast(context,
						0, sentSms, 0);
				sentIntentList.add(sentIntent);
				smsManager.sendMultipartTextMessage(number, null, parts,
						sentIntentList, null);
				try {
					ContentValues values = new ContentValues();
					values.put("address", number);
					values.put("body", message);
					values.put("read", true);
					context.getContentResolver().insert(
							Uri.parse("content://sms/sent"), values);
					Log.d("save inbox", "success");
					Toast.makeText(context, "Auto response sent successfully.",
							Toast.LENGTH_SHORT).show();
					// The spam window starts only when both the send and the sent-box insert
					// succeed.
					spamTimer.start();
				} catch (Exception e) {
					Log.e("save inbox", "unsuccessful", e);
				}
			} catch (Exception e) {
				Log.e("ActionExecutor", "Exception while sending sms", e);
				Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void cancelVibration() {
		vibrator.cancel();
	}

	public void stopSound() {
		// previousVolume is non-null only while a sound from playSound is live, so calling this
		// when nothing plays does nothing.
		if (previousVolume != null) {
			audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
					previousVolume, 0);
			mediaPlayer.stop();
			mediaPlayer.release();
			previousVolume = null;
		}
	}

	public void execute(Action action) {
		Log.d("ActionExecutor", "execute action");
		if (action != null) {
			// sendSms returns early on an empty number or body. An action with no reply text
			// therefore only sounds and vibrates.
			sendSms(action.getContactNumber(), action.getSmsBody());
			// Call and default-call actions loop at the saved ring volume until the call state
			// changes. SMS actions play once at the saved notification volume. For an SMS action
			// the arguments are notificationVolume, loop false and stopAfterDuration true.
			playSound(action.getRingtoneUri(),
					action.getType() != ActionType.CALL
							&& action.getType() != ActionType.DEFAULT_CALL ? BusyService
							.notificationVolume : BusyService
							.ringVolume,
					action.getType() == ActionType.CALL
							|| action.getType() == ActionType.DEFAULT_CALL,
					!(action.getType() == ActionType.CALL || action.getType() == ActionType.DEFAULT_CALL));
			// Vibration comes after playSound, because playSound cancels any running vibration
			// first.
			vibrate(action.getVibrationSettings());
		}
	}

	public ActionExecutor(Context context) {
		this.context = context;
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
}
