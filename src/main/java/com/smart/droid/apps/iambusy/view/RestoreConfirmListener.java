/*
 * Restores the database from backup when confirmed, then relaunches the app. If restoreDatabase
 * reports failure, nothing else happens.
 */
package com.smart.droid.apps.iambusy.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

class RestoreConfirmListener implements DialogInterface.OnClickListener {
    final SettingsFragment fragment;

    RestoreConfirmListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!fragment.restoreDatabase()) {
            return;
        }
        // The launch intent for this package is started with CLEAR_TOP, and then the current
        // process is killed, so the app comes back in a new process.
        Intent mStartActivity = fragment.activity.getBaseContext()
                .getPackageManager()
                .getLaunchIntentForPackage(
                        fragment.activity.getBaseContext().getPackageName()
                );
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivity(mStartActivity);
        Log.i("preference", "" + which);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
