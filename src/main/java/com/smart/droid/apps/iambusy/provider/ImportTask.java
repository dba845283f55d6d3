/*
 * Runs an ActionImporter import on a background thread behind a progress dialog. onPreExecute
 * locks the screen orientation and shows the dialog. doInBackground stores importActions' result
 * in a field. onPostExecute then dismisses the dialog, unlocks the orientation and shows a toast
 * for that result. The importer and its activity are reached through the ConfirmClickListener that
 * started the task.
 */
package com.smart.droid.apps.iambusy.provider;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.smart.droid.apps.iambusy.R;

class ImportTask extends AsyncTask<Void, Void, Void> {

    final ProgressDialog progressDialog;

    final ConfirmClickListener listener;

    ImportResult result;

    ImportTask(final ConfirmClickListener ccl, final ProgressDialog progressDialog) {
        this.listener = ccl;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        // Locking orientation keeps a rotation from recreating the activity while the task still
        // refers to it. It is undone in onPostExecute.
        this.listener.importer.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        this.progressDialog.show();
    }

    @Override
    protected Void doInBackground(final Void... params) {
        // The result is kept in a field rather than returned, because the task's result type is
        // Void.
        this.result = this.listener.importer.importActions();
        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
        try {
            this.progressDialog.dismiss();
            this.listener.importer.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            // Only SUCCESS reloads the activity's action list; NO_ACTIONS and NOT_INSTALLED only
            // show a toast.
            if (this.result == ImportResult.SUCCESS) {
                Toast.makeText(this.listener.importer.activity,
                        R.string.dialog_toast_import_success_msg, Toast.LENGTH_SHORT).show();
                this.listener.importer.activity.reloadActions();
            } else if (this.result == ImportResult.NO_ACTIONS) {
                Toast.makeText(this.listener.importer.activity,
                        R.string.dialog_toast_import_no_actions_msg, Toast.LENGTH_SHORT).show();
            } else if (this.result == ImportResult.NOT_INSTALLED) {
                Toast.makeText(this.listener.importer.activity,
                        R.string.dialog_toast_import_not_installed_msg, Toast.LENGTH_SHORT).show();
            } else {
                Log.w("UpgradeIABManager", "unknown state");
            }

        } catch (Exception e) {
            // Errors while dismissing or showing toasts are logged, so they do not propagate out
            // of onPostExecute.
            Log.e("UpgradeIABManager", "import data unsuccessfull", e);
        }
    }
}
