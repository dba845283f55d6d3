/*
 * Settings screen built from the preferences XML, where taps back up or restore the actions
 * database or open store pages. In onCreate every preference gets this fragment as its click
 * handler, and onPreferenceClick branches on the key. Backup and restore ask for confirmation
 * first; their listeners call back into backupDatabase and restoreDatabase, which copy the
 * database file to and from an IAmBusy folder on external storage. The change listener is
 * registered in onResume and removed in onPause, so it is active only while the screen shows.
 */
package com.smart.droid.apps.iambusy.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.util.Log;
import android.widget.Toast;

import com.smart.droid.apps.iambusy.ApplicationIAB;
import com.smart.droid.apps.iambusy.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class SettingsFragment extends PreferenceFragment implements
    SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Context for toasts and dialogs, also read by RestoreConfirmListener; set in onAttach and
     * again from getActivity in onCreate.
     */
    Activity activity;

    /**
     * Copies the database file in 1 KB chunks into database_backup.db, replacing any earlier
     * backup. Any exception, such as a missing source file, ends in the failure toast.
     */
    final void backupDatabase() {
        File databasePath = new File("/data/data/com.smart.droid.apps.iambusy/databases/Actions.db");
        try {
            FileInputStream fis = new FileInputStream(databasePath);
            File backupPath = new File(Environment.getExternalStorageDirectory() + "/IAmBusy/");
            // mkdirs returns false when the folder already exists; that result is ignored and the
            // copy goes on.
            backupPath.mkdirs();
            File backupFile = new File(backupPath, "database_backup.db");
            FileOutputStream fos = new FileOutputStream(backupFile);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which stops the loop.
            while ((length = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
            fos.flush();
            fos.close();
            fis.close();
            Log.i("preference database", "data saved");
            Toast.makeText(activity, R.string.toast_backup_save_success, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.i("preference database", "unsuccessful save");
            Toast.makeText(activity, R.string.toast_backup_save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the backup over the live database with a channel transfer and returns true only on
     * success. When external storage is not writable, the copy is skipped; that case and any
     * exception fall through to the failure toast and return false.
     */
    final boolean restoreDatabase() {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            if (sd.canWrite()) {
                // Joined onto the data directory, this builds the live database path, while
                // backupDatabase uses a literal full path for the same file name.
                String currentDBPath = "/data/com.smart.droid.apps.iambusy/databases/Actions.db";
                String backupDBPath = "/IAmBusy/database_backup.db";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, backupDBPath);
                FileInputStream fis = new FileInputStream(backupDB);
                FileChannel src = fis.getChannel();
                FileOutputStream fos = new FileOutputStream(currentDB);
                FileChannel dst = fos.getChannel();
                // Opening the output stream truncated the live file, so copying src.size() bytes
                // from position 0 leaves no old bytes past the end of a shorter backup.
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                Toast.makeText(activity, R.string.toast_backup_restore_success, Toast.LENGTH_SHORT).show();
                Log.i("preference database", "data restored");
                return true;
            }
        } catch (Exception e) {
            Log.i("preference database", "unsuccessful restore");
        }
        Toast.makeText(activity, R.string.toast_backup_restore_failed, Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        activity = getActivity();
        // Every top-level entry is cast to PreferenceCategory, so the XML must hold only
        // categories at that level; every child also needs a non-null key, since equals is called
        // on it.
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            PreferenceCategory category = (PreferenceCategory) getPreferenceScreen().getPreference(i);
            for (int j = 0; j < category.getPreferenceCount(); j++) {
                category.getPreference(j).setOnPreferenceClickListener(this);
                if (category.getPreference(j).getKey().equals("pref_key_info")) {
                    try {
                        // The info entry's summary becomes the version summary string, a space and
                        // the package's versionName; a failed lookup only logs and leaves the
                        // summary as it was.
                        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                        category.getPreference(j).setSummary(getResources().getString(R.string.layout_pref_version_summary) + " " + versionName);
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.d("tried set version", "failed");
                    }
                } else if ("free".equals("pro")
                    && category.getPreference(j).getKey().equals("pref_key_pro")) {
                    category.removePreference(category.getPreference(j));
                }
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(
        SharedPreferences sharedPreferences, String s) {

    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Always returns false after logging the key. Backup and restore only open a yes/no dialog
     * here; the work runs in the confirm listeners, and "no" just closes the dialog. Rate and pro
     * open store pages and show a toast if no store app handles the intent.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equals("pref_key_make_backup")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(R.string.layout_pref_create_backup_title);
            dialog.setMessage(R.string.layout_pref_create_backup_confirm);
            dialog.setPositiveButton(android.R.string.yes,
                    new BackupConfirmListener(this));
            dialog.setNegativeButton(android.R.string.no, null).show();
        } else if (preference.getKey().equals("pref_key_restore_backup")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(R.string.layout_pref_restore_backup_title);
            dialog.setMessage(R.string.layout_pref_restore_backup_confirm);
            dialog.setPositiveButton(android.R.string.yes,
                    new RestoreConfirmListener(this));
            dialog.setNegativeButton(android.R.string.no, null).show();
        } else if (preference.getKey().equals("pref_key_rate")) {
            Intent i = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())
            );
            try {
                activity.startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "Google play not installed?", Toast.LENGTH_SHORT).show();
            }
        } else if (preference.getKey().equals("pref_key_pro")) {
            Intent i = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.smart.droid.apps.iambusy.pro")
            );
            try {
                activity.startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "Google play not installed?", Toast.LENGTH_SHORT).show();
            }
        }
        Log.i("preference",preference.getKey());
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        ApplicationIAB.trackActivity(activity);
    }
}
