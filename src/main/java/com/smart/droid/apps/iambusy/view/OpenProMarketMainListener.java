/*
 * Dialog button handler on the main screen that opens the pro app's store page through a market
 * URI. If no app handles it, ActivityNotFoundException is caught and a short toast shown.
 */
package com.smart.droid.apps.iambusy.view;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class OpenProMarketMainListener implements DialogInterface.OnClickListener {
    final ActivityMain hostActivity;
    final ActivityMain activity;

    OpenProMarketMainListener(ActivityMain hostActivity, ActivityMain activity) {
        this.hostActivity = hostActivity;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent marketIntent;
        try {
            marketIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.smart.droid.apps.iambusy.pro"));
            hostActivity.startActivity(marketIntent);
        } catch (ActivityNotFoundException e1) {
            Toast.makeText(activity, "Google play not installed?", Toast.LENGTH_SHORT).show();
        }
        // Runs after either branch, so the dialog always closes.
        dialog.dismiss();
    }
}
