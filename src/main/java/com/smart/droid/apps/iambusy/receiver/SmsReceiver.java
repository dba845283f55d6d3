/*
 * Handles the incoming-SMS broadcast. It decodes every PDU in the intent and reads the sender from
 * it. It then passes the digits-only and the raw sender to the shared detector and runs the chosen
 * action through the shared executor. The text gathered in body plays no part in choosing the
 * action.
 */
package com.smart.droid.apps.iambusy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;
import android.util.Log;

import com.smart.droid.apps.iambusy.model.Action;
import com.smart.droid.apps.iambusy.service.BusyService;
import com.smart.droid.apps.iambusy.util.StringUtils;

public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("SMSReceiver", "onReceive");
        PreferenceManager.getDefaultSharedPreferences(context);
        // If incoming SMS
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            // Get the SMS message.
            Bundle bundle = intent.getExtras();
            String msg_from = "";

            // If received a message
            if (bundle != null) {
                // Retrieve the SMS Messages received
                try {
                    // A long message can arrive as several PDUs in one intent, and each is decoded
                    // in turn. The sender is read from every part, so the last part's address is
                    // the one kept.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    SmsMessage[] msgs = new SmsMessage[pdus.length];
                    String body = "";
                    for (int i = 0; i < msgs.length; i++) {
                        msgs[i] = SmsMessage
                                .createFromPdu((byte[]) pdus[i]);
                        // Keep the sender address and append the message body
                        msg_from = msgs[i].getDisplayOriginatingAddress();
                        String msgBody = msgs[i].getMessageBody();
                        body += msgBody;
                    }
                } catch (Exception e) {
                    Log.e("SMSReceiver",
                            "Exception while getting message body or msg from",
                            e);
                }
                // With no sender read, no action runs, which also covers a failed decode.
                // Otherwise the digits-only form is used for matching and the raw address becomes
                // the reply target, the same as for calls.
                if (!StringUtils.isNullOrEmpty(msg_from)) {
                    Action action = BusyService.actionDetector.detectSmsAction(msg_from.replaceAll("[^0-9]", ""), msg_from);
                    BusyService.actionExecutor.execute(action);
                }
            }
        }
    }
}
