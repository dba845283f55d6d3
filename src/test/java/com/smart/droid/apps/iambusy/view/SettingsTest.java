/*
 * Exercises SettingsFragment's preferences: the version summary, making and restoring a backup,
 * and the store links, including a device with no activity to handle them. Preferences are clicked
 * by calling onPreferenceClick directly, any confirmation is accepted, and started intents are
 * read back from the activity's shadow.
 */
package com.smart.droid.apps.iambusy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.smart.droid.apps.iambusy.R;
import com.smart.droid.apps.iambusy.database.ActionDatabase;
import com.smart.droid.apps.iambusy.model.Action;
import com.smart.droid.apps.iambusy.model.ActionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The fragment sits in android.R.id.content and is found through the framework fragment
     * manager.
     */
    private static SettingsFragment settings() {
        ActivitySettings activity = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        Screens.idle();
        return (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Clicks the preference, then the confirming dialog's yes where one opens. */
    private static void click(SettingsFragment fragment, String key) {
        // Dialogs are compared by identity: a changed latest dialog means the click opened one,
        // and its positive button is pressed.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        fragment.onPreferenceClick(fragment.findPreference(key));
        if (ShadowAlertDialog.getLatestAlertDialog() != before) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screens.idle();
        }
    }

    private static String listing(Activity activity) {
        Screens.idle();
        // Consumes the next started activity and requires it to be a view intent; its data is the
        // listing URI.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void infoShowsVersionName() {
        assertEquals("Version 1.0", settings().findPreference("pref_key_info").getSummary().toString());
    }

    @Test
    public void restoreBringsBackTheBackedUpActions() throws Exception {
        Screens.main();
        ActionDatabase db = new ActionDatabase(app);
        db.insertAction(new Action(ActionType.CALL, "Ann", "111", "111", "Later", null, null));
        // The screen's fixed device path leads to this app's database here.
        Path fixed = Paths.get("/data/data/com.smart.droid.apps.iambusy/databases/Actions.db");
        // This runs on the host file system, so the directory may need creating, and a link left
        // by an earlier run is removed first.
        Files.createDirectories(fixed.getParent());
        Files.deleteIfExists(fixed);
        // The link points at the database Robolectric gives this app, so backup and restore touch
        // the same rows that db reads.
        Files.createSymbolicLink(fixed, app.getDatabasePath("Actions.db").toPath());
        try {
            SettingsFragment fragment = settings();
            click(fragment, "pref_key_restore_backup");
            // Restoring before any backup exists fails with a toast, starts no activity and leaves
            // the process alive.
            assertEquals("The backup could not be restored.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));

            click(fragment, "pref_key_make_backup");
            assertEquals("Backup saved.", ShadowToast.getTextOfLatestToast());
            // Removing the action after the backup lets the restore be seen bringing it back.
            db.deleteAction(ActionType.CALL, "111");
            assertEquals(0, db.getActionsByType(ActionType.CALL).size());

            click(fragment, "pref_key_restore_backup");
            assertEquals("Backup restored.", ShadowToast.getTextOfLatestToast());
            assertEquals("Ann", db.getActionsByType(ActionType.CALL).get(0).getContactName());
            // A successful restore starts an activity and kills the process, both only recorded by
            // Robolectric's shadows.
            assertNotNull(shadowOf(fragment.getActivity()).getNextStartedActivity());
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            // Removed even when an assert fails, so the link does not outlive the test.
            Files.delete(fixed);
        }
    }

    @Test
    public void storeLinksOpenListingsOrToastWithoutStore() {
        SettingsFragment fragment = settings();
        click(fragment, "pref_key_rate");
        assertEquals("market://details?id=com.smart.droid.apps.iambusy", listing(fragment.getActivity()));
        click(fragment, "pref_key_pro");
        assertEquals("market://details?id=com.smart.droid.apps.iambusy.pro", listing(fragment.getActivity()));

        ActivityMain main = Screens.main().get();
        // The first dialog shown in this test is the main screen's changes dialog; its negative
        // button opens the app's listing and its neutral button opens the pro listing.
        AlertDialog changes = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        changes.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("market://details?id=com.smart.droid.apps.iambusy", listing(main));
        changes.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals("market://details?id=com.smart.droid.apps.iambusy.pro", listing(main));

        // Three call actions beside the defaults, so saving Dan opens the Pro dialog, as in
        // EditorsTest.
        new ActionDatabase(app).insertAction(new Action(ActionType.CALL, "Ann", "1", "1", null, null, null));
        new ActionDatabase(app).insertAction(new Action(ActionType.CALL, "Bob", "2", "2", null, null, null));
        new ActionDatabase(app).insertAction(new Action(ActionType.CALL, "Cy", "3", "3", null, null, null));
        ActivityAddAction editor = Robolectric.buildActivity(ActivityAddAction.class,
                new Intent().putExtra("contactName", "Dan").putExtra("contactNumber", "4")).setup().get();
        shadowOf(editor).clickMenuItem(R.id.save_action);
        // From here on, Robolectric throws ActivityNotFoundException for intents that no known
        // activity handles, as on a device without the store.
        shadowOf(app).checkActivities(true);
        click(fragment, "pref_key_rate");
        assertEquals("Google play not installed?", ShadowToast.getTextOfLatestToast());
        // The Pro dialog's positive button also reaches for the store, gets the same toast and
        // starts nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("Google play not installed?", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(editor).getNextStartedActivity() == null);
    }
}
