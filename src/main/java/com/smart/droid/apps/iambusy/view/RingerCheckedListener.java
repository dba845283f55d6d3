/*
 * Keeps the add-action screen's ringer flag in step with its switch and redraws that screen on
 * each change.
 */
package com.smart.droid.apps.iambusy.view;

import android.widget.CompoundButton;

class RingerCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityAddAction activity;

    RingerCheckedListener(ActivityAddAction activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.ringer = isChecked;
        activity.refreshUi();
    }
}
