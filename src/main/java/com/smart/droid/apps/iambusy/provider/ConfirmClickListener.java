/*
 * Handles the import dialog's OK button. It dismisses the dialog, builds a spinner progress dialog
 * and starts ImportTask, which shows that progress dialog, runs the import and dismisses it
 * afterwards.
 */
package com.smart.droid.apps.iambusy.provider;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.smart.droid.apps.iambusy.R;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final ActionImporter importer;

    ConfirmClickListener(final ActionImporter importer) {
        this.importer = importer;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();

        final ProgressDialog progressDialog = new ProgressDialog(this.importer.activity);
        // Back presses and outside touches cannot close the progress dialog, so it stays until
        // ImportTask dismisses it in onPostExecute.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(this.importer.activity.getResources().getString(R.string.dialog_loading_title));
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // async task for loading in the background
        new ImportTask(this, progressDialog).execute();
    }
}
