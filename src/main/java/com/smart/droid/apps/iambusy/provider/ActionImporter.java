/*
 * Copies action rows from a content provider into the local ActionDatabase, replacing what was
 * there. showImportDialog asks the user to confirm, and ConfirmClickListener then runs ImportTask,
 * which calls importActions off the main thread. The activity passed in supplies the dialog
 * context, the ContentResolver and the database context. importActions reports one of three
 * ImportResult values, and ImportTask uses that value to decide which toast to show.
 */
package com.smart.droid.apps.iambusy.provider;

import android.app.AlertDialog;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.smart.droid.apps.iambusy.R;
import com.smart.droid.apps.iambusy.database.ActionDatabase;
import com.smart.droid.apps.iambusy.model.Action;
import com.smart.droid.apps.iambusy.model.ActionType;
import com.smart.droid.apps.iambusy.model.VibrationSettings;
import com.smart.droid.apps.iambusy.view.ActivityMain;

import java.util.ArrayList;
import java.util.List;

public class ActionImporter {

    /**
     * Equals the authority in IABActionsContentProvider's UriMatcher, and the path is the table
     * name, the only path that provider answers.
     */
    final static String AUTHORITY = "com.smart.droid.apps.iambusy.provider.IABActionsContentProvider";

    final static Uri ACTION_URI = Uri.parse("content://" + AUTHORITY + "/" + ActionDatabase.TABLE_ACTION);

    final ActivityMain activity;

    public ActionImporter(final ActivityMain activity) {
        this.activity = activity;
    }

    /**
     * Import actions
     *
     * @return the result of the import
     */
    final ImportResult importActions() {

        // A null projection requests all columns, so the indices below follow ActionDatabase's
        // column order. A null cursor is reported as NOT_INSTALLED.
        final Cursor cursor = this.activity.getContentResolver().query(ACTION_URI, null, null,
                null, null);

        if (cursor != null) {

            final List<Action> actions = new ArrayList<>();

            // add first row if exists
            if (cursor.moveToFirst()) {
                do {
                    // create the action
                    final Action action = new Action(ActionType.valueOf(cursor.getString(1)),
                            cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5), cursor.getString(6),
                            VibrationSettings.parse(cursor.getString(7), cursor.getInt(8)));
                    actions.add(action);
                    Log.d("UpgradeIABManager", "command: " + action);
                } while (cursor.moveToNext());
            }

            // close cursor
            cursor.close();

            // Rows are buffered and the cursor closed before the local table is reset. The reset
            // runs even when no rows were read, so a NO_ACTIONS result also leaves the table
            // empty.
            final ActionDatabase db = new ActionDatabase(this.activity);
            db.resetTable();

            for (final Action action : actions) {
                // Each insert opens and closes the database and triggers a detector refresh, so
                // this happens once per imported action.
                db.insertAction(action);
            }

            // close
            db.close();

            return actions.isEmpty() ? ImportResult.NO_ACTIONS : ImportResult.SUCCESS;
        }

        return ImportResult.NOT_INSTALLED;
    }


    /**
     * Only shows the confirmation dialog. The import starts from the OK button through
     * ConfirmClickListener, and the No button just dismisses the dialog.
     */
    public void showImportDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_import_title);

        builder.setMessage(R.string.dialog_import_msg);

        builder.setIcon(R.mipmap.ic_launcher);

        builder.setNegativeButton(android.R.string.no, new CancelClickListener(this));
        builder.setPositiveButton(android.R.string.ok, new ConfirmClickListener(this));

        builder.show();
    }
}
