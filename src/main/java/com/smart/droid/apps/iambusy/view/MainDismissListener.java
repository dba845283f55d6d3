/*
 * Dialog button handler that dismisses its dialog and takes no other action on the main screen.
 */
package com.smart.droid.apps.iambusy.view;

import android.content.DialogInterface;

class MainDismissListener implements DialogInterface.OnClickListener {

    final ActivityMain activity;

    MainDismissListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
