/*
 * Keeps the add-action screen's vibration flag in step with its switch and redraws that screen on
 * each change.
 */
package com.smart.droid.apps.iambusy.view;

import android.widget.CompoundButton;

class VibrationCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityAddAction activity;

    VibrationCheckedListener(ActivityAddAction activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.vibration = isChecked;
        activity.refreshUi();
    }
}
