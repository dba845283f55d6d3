/*
 * Builds and posts the app's one notification under a fixed id, so each post replaces the one
 * before. buildNotification must run before showNotification, which posts whatever was built last;
 * the built notification waits in a field between the two calls.
 */
package com.smart.droid.apps.iambusy.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.smart.droid.apps.iambusy.R;
import com.smart.droid.apps.iambusy.view.ActivityMain;

/**
 * The app's one notification: the service state message, a tap opening the main screen, and on
 * and off buttons whose broadcasts NotificationButtonReceiver handles.
 */
public class NotificationHelper {
	/**
	 * Fixed id: a new message replaces the old one, and the tests read the notification back under
	 * id 1.
	 */
	private static final int NOTIFICATION_ID = 1;

	private final Context context;
	private Notification notification;

	public NotificationHelper(Context context) {
		this.context = context;
	}

	public void buildNotification(String message) {
		PendingIntent openMain = PendingIntent.getActivity(context, 0,
				new Intent(context, ActivityMain.class), 0);
		// Both broadcasts use request code 0 but stay separate PendingIntents, because their
		// actions differ.
		PendingIntent buttonOne = PendingIntent.getBroadcast(context, 0,
				new Intent("com.smart.droid.apps.iambusy.buttonOne"), 0);
		PendingIntent buttonTwo = PendingIntent.getBroadcast(context, 0,
				new Intent("com.smart.droid.apps.iambusy.buttonTwo"), 0);
		// The on button is added first, so it is actions[0] and off is actions[1].
		notification = new Notification.Builder(context)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(openMain)
				.addAction(0, context.getString(R.string.n_button_on), buttonOne)
				.addAction(0, context.getString(R.string.n_button_off), buttonTwo)
				.build();
	}

	public void showNotification() {
		// Posts the notification from the latest buildNotification call.
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, notification);
	}
}
