/*
 * Dialog button handler that closes its dialog and does nothing else on the main screen.
 */
package com.smart.droid.apps.iambusy.view;

import android.content.DialogInterface;

class MainCancelListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;

    MainCancelListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
