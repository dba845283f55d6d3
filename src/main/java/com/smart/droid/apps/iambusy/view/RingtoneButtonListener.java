/*
 * Reuses DefaultRingtoneButtonListener.pickerIntent for the contact action editor. Only a CALL
 * action gets ringtones, so SMS and any other type open notification sounds.
 */
package com.smart.droid.apps.iambusy.view;

import android.view.View;

import com.smart.droid.apps.iambusy.model.ActionType;

/**
 * Starts the ringtone picker for request code 2000: ringtones for a call action, notification
 * sounds for an SMS action.
 */
class RingtoneButtonListener implements View.OnClickListener {
    final ActivityAddAction activity;

    RingtoneButtonListener(ActivityAddAction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(DefaultRingtoneButtonListener.pickerIntent(
                activity.actionType == ActionType.CALL, activity.ringtoneUri), 2000);
    }
}
