/*
 * Keeps the default-action screen's ringer flag in step with its switch and redraws that screen on
 * each change.
 */
package com.smart.droid.apps.iambusy.view;

import android.widget.CompoundButton;

class DefaultRingerCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityAddDefaultAction activity;

    DefaultRingerCheckedListener(ActivityAddDefaultAction activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.ringer = isChecked;
        // The redraw comes after the assignment so it reads the new flag.
        activity.refreshUi();
    }
}
