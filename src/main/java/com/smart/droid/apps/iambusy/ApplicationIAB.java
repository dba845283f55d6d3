/*
 * Gives the app its Application class; the static trackActivity needs no instance and writes the
 * shown screen's simple class name under the tag ApplicationIAB.
 */
package com.smart.droid.apps.iambusy;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/**
 * The app's Application. With no analytics service here, the screens it tracks go to the log.
 */
public class ApplicationIAB extends Application {

	/**
	 * Records the screen being shown.
	 */
	public static void trackActivity(Activity activity) {
		Log.i("ApplicationIAB", "screen: " + activity.getClass().getSimpleName());
	}
}
