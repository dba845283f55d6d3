/*
 * Handles the import dialog's No button; it only dismisses the dialog, so stored actions are left
 * untouched.
 */
package com.smart.droid.apps.iambusy.provider;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final ActionImporter importer;

    CancelClickListener(final ActionImporter importer) {
        this.importer = importer;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
