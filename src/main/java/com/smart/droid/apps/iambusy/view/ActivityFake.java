/*
 * Toggles the busy service each time it comes to the front. It broadcasts a stop action when
 * BusyService.state is ON and a start action otherwise, then finishes at once.
 */
package com.smart.droid.apps.iambusy.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.smart.droid.apps.iambusy.R;
import com.smart.droid.apps.iambusy.service.BusyService;
import com.smart.droid.apps.iambusy.service.ServiceState;

public class ActivityFake extends Activity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake);
    }

    @Override
    public void onResume() {
        super.onResume();

        // toggle the service
        if (BusyService.state == ServiceState.ON) {
            sendBroadcast(new Intent("com.smart.droid.apps.iambusy.stopservice"));
        } else {
            sendBroadcast(new Intent("com.smart.droid.apps.iambusy.startservice"));
        }

        // Finishing inside onResume means each launch sends exactly one broadcast.
        finish();
    }
}
