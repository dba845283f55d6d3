/*
 * Handles the licence dialog's only button: it closes the dialog and finishes the LicenseManager's
 * activity, so the user cannot stay on that screen.
 */
package com.smart.droid.apps.iambusy.license;

import android.content.DialogInterface;

class LicenseCloseListener implements DialogInterface.OnClickListener {
	final LicenseManager manager;

	LicenseCloseListener(LicenseManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		manager.activity.finish();
	}
}
