/*
 * Reacts to call state changes through the static BusyService detector and executor, so those must
 * be set before this listener is registered. When a call rings from a known number, it picks an
 * action and runs it. When the call ends or is answered, it stops the sound and vibration that
 * action began.
 */
package com.smart.droid.apps.iambusy.receiver;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.smart.droid.apps.iambusy.model.Action;
import com.smart.droid.apps.iambusy.service.BusyService;
import com.smart.droid.apps.iambusy.util.StringUtils;

public class PhoneStateReceiver extends PhoneStateListener {
    Context context;

    public PhoneStateReceiver(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                Log.d("StatePhoneReceiver", "CALL_STATE_IDLE");
                // Idle follows a missed or finished call, so the alarm-stream sound and vibration
                // started on ringing end here.
                BusyService.actionExecutor.stopSound();
                BusyService.actionExecutor.cancelVibration();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Log.d("StatePhoneReceiver", "CALL_STATE_OFFHOOK");
                BusyService.actionExecutor.stopSound();
                BusyService.actionExecutor.cancelVibration();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                Log.d("StatePhoneReceiver", "CALL_STATE_RINGING");
                Log.d("StatePhoneReceiver", "Incoming number " + incomingNumber);
                // An empty or null number gives nothing to match, so no action runs.
                if (!StringUtils.isNullOrEmpty(incomingNumber)) {
                    // Matching uses only the digits, so "+1 (555) 123" becomes "1555123". The raw
                    // number is kept as the reply address.
                    Action action = BusyService.actionDetector.detectCallAction(incomingNumber.replaceAll("[^0-9]", ""), incomingNumber);
                    BusyService.actionExecutor.execute(action);
                }
                break;
        }
    }
}
