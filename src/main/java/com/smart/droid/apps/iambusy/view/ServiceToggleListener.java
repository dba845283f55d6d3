/*
 * Toggles the busy service from the main screen by broadcasting a start request when the service's
 * shared state is OFF, and a stop request otherwise.
 */
package com.smart.droid.apps.iambusy.view;

import android.content.Intent;
import android.view.View;

import com.smart.droid.apps.iambusy.service.BusyService;
import com.smart.droid.apps.iambusy.service.ServiceState;

class ServiceToggleListener implements View.OnClickListener {
    final ActivityMain activity;

    ServiceToggleListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any state other than OFF counts as running, so it sends a stop broadcast; the service is
        // not started or stopped directly here.
        if (BusyService.state == ServiceState.OFF) {
            Intent intent = new Intent("com.smart.droid.apps.iambusy.startservice");
            ActivityMain.appContext.sendBroadcast(intent);
        } else {
            Intent intent = new Intent("com.smart.droid.apps.iambusy.stopservice");
            ActivityMain.appContext.sendBroadcast(intent);
        }
    }
}
