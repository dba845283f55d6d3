/*
 * Deletes an action when the user confirms, then reloads the main list. A database is opened on
 * the application context for this one call and closed right after, before the dialog is
 * dismissed.
 */
package com.smart.droid.apps.iambusy.view;

import android.content.DialogInterface;

import com.smart.droid.apps.iambusy.database.ActionDatabase;
import com.smart.droid.apps.iambusy.model.Action;

class DeleteActionListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;
    final Action action;
    DeleteActionListener(ActivityMain activity, Action action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActionDatabase database = new ActionDatabase(ActivityMain.appContext);
        // The action is identified to the database by its type and contact number index.
        database.deleteAction(action.getType(), action.getContactNumberIndex());
        database.close();
        dialog.dismiss();
        activity.reloadActions();
    }
}
