/*
 * Dialog button handler that runs the fragment's database backup when the backup confirmation is
 * accepted, then logs which button was pressed.
 */
package com.smart.droid.apps.iambusy.view;

import android.content.DialogInterface;
import android.util.Log;

class BackupConfirmListener implements DialogInterface.OnClickListener {
    final SettingsFragment fragment;

    BackupConfirmListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.backupDatabase();
        Log.i("preference", "" + which);
    }
}
