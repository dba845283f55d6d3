/*
 * Turns the two switch broadcasts into service start and stop requests made through the context,
 * then updates the main screen through ActivityMain's static method. Any other action does
 * nothing.
 */
package com.smart.droid.apps.iambusy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.smart.droid.apps.iambusy.service.BusyService;
import com.smart.droid.apps.iambusy.service.ServiceState;
import com.smart.droid.apps.iambusy.view.ActivityMain;

/**
 * Starts or stops BusyService on the startservice and stopservice broadcasts and shows the new
 * state on the main screen's button.
 */
public class ServiceSwitchReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, BusyService.class);
		if ("com.smart.droid.apps.iambusy.startservice".equals(intent.getAction())) {
			context.startService(service);
			// The button shows the requested state at once, before the system has actually run the
			// service.
			ActivityMain.updateServiceButton(ServiceState.ON);
		} else if ("com.smart.droid.apps.iambusy.stopservice".equals(intent.getAction())) {
			context.stopService(service);
			ActivityMain.updateServiceButton(ServiceState.OFF);
		}
	}
}
