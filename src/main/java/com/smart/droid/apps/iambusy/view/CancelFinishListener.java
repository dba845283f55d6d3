/*
 * Finishes the given add-action screen when a dialog over it is cancelled; only the second
 * constructor argument is kept.
 */
package com.smart.droid.apps.iambusy.view;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {
    final ActivityAddAction activity;

    CancelFinishListener(ActivityAddAction firstActivity, ActivityAddAction activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
