/*
 * Turns taps on the two notification buttons into broadcasts. The first button sends the
 * startservice action and the second sends the stopservice action, and both then close the
 * notification shade so the user sees the result at once.
 */
package com.smart.droid.apps.iambusy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

public class NotificationButtonReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		PreferenceManager.getDefaultSharedPreferences(context);
		String action = intent.getAction();
		// Action strings are compared exactly, so each button's intent must carry one of these
		// names.
		if (action.equals("com.smart.droid.apps.iambusy.buttonOne")) {
			context.sendBroadcast(new Intent("com.smart.droid.apps.iambusy.startservice"));
			Log.d("key", "button one");
			context.sendBroadcast(new Intent(
					Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

		} else if (action.equals("com.smart.droid.apps.iambusy.buttonTwo")) {
			context.sendBroadcast(new Intent("com.smart.droid.apps.iambusy.stopservice"));
			Log.d("key", "button two");
			context.sendBroadcast(new Intent(
					Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		}
	}
}
