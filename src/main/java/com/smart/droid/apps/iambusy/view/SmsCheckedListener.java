/*
 * Switches the add-action screen to an SMS action when its SMS option is checked, clearing the
 * ringtone URI and redrawing.
 */
package com.smart.droid.apps.iambusy.view;

import android.widget.CompoundButton;

import com.smart.droid.apps.iambusy.model.ActionType;

class SmsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityAddAction activity;

    SmsCheckedListener(ActivityAddAction activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking, or checking when the type is already SMS, leaves the screen untouched.
        if (activity.actionType != ActionType.SMS) {
            if (isChecked) {
                activity.ringtoneUri = null;
                activity.actionType = ActionType.SMS;
                activity.refreshUi();
            }
        }
    }
}
