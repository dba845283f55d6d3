/*
 * Ties a LicenseChecker to one activity. checkLicense starts the check with this object as the
 * callback. A refusal reaches dontAllow, which passes this object to the UI thread, and run then
 * builds the dialog. releaseChecker passes the checker's onDestroy on to whoever owns the
 * activity.
 */
package com.smart.droid.apps.iambusy.license;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.smart.droid.apps.iambusy.R;

/**
 * Asks the licence server whether this install is licensed. A refusal shows a dialog whose button
 * closes the screen.
 */
public class LicenseManager implements LicenseCheckerCallback, Runnable {

	/**
	 * Package-private so that LicenseCloseListener can finish this activity.
	 */
	final Activity activity;

	private final LicenseChecker checker;

	public LicenseManager(Activity activity) {
		this.activity = activity;
		checker = new LicenseChecker(activity);
	}

	public void checkLicense() {
		checker.checkAccess(this);
	}

	public void releaseChecker() {
		checker.onDestroy();
	}

	@Override
	public void dontAllow() {
		// The checker may answer off the main thread, so the dialog is shown from run().
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		// A finishing activity can no longer show a dialog, so a refusal that arrives late is
		// dropped.
		if (activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.dialog_license_title)
				.setMessage(R.string.dialog_license_message)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new LicenseCloseListener(this))
				.show();
	}
}
