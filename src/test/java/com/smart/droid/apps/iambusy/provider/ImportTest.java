/*
 * Checks the import path. The app's ContentProvider exposes the action table for reading only.
 * After a confirmed dialog, ActionImporter replaces the table with the rows read through
 * ACTION_URI and reloads the main list. setUp opens the main screen, adds three contact actions
 * and makes AsyncTask background work run inline, so each test only has to idle the main looper.
 */
package com.smart.droid.apps.iambusy.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.smart.droid.apps.iambusy.database.ActionDatabase;
import com.smart.droid.apps.iambusy.model.Action;
import com.smart.droid.apps.iambusy.model.ActionType;
import com.smart.droid.apps.iambusy.view.ActivityMain;
import com.smart.droid.apps.iambusy.view.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    private ActivityMain main;
    private ActionDatabase db;

    @Before
    public void setUp() {
        // Once the main screen is up, its table holds two rows on top of the three inserted below,
        // which makes the five the provider counts.
        main = Screens.main().get();
        db = new ActionDatabase(main);
        db.insertAction(new Action(ActionType.CALL, "Ann", "111", "111", "Later", null, null));
        db.insertAction(new Action(ActionType.SMS, "Ann", "111", "111", "Driving", null, null));
        db.insertAction(new Action(ActionType.CALL, "Bob", "222", "222", null, null, null));
        // ImportTask's background work runs at once; its result still goes through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void importConfirmed() {
        // Opens the confirmation dialog; its positive button starts the import.
        new ActionImporter(main).showImportDialog();
        // Clicks the dialog shown most recently, which is the one just opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the task result that was posted to the main looper, which shows the toast and
        // reloads the list.
        Screens.idle();
    }

    @Test
    public void providerReadsActionTableAndRefusesWrites() {
        ContentResolver resolver = main.getContentResolver();
        Cursor cursor = resolver.query(ActionImporter.ACTION_URI, null, null, null, null);
        assertEquals(5, cursor.getCount());
        cursor.close();
        // Each write through the resolver reaches the provider and is refused with
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> resolver.insert(ActionImporter.ACTION_URI, new ContentValues()));
        assertThrows(IllegalStateException.class, () -> resolver.update(ActionImporter.ACTION_URI, new ContentValues(), null, null));
        assertThrows(IllegalStateException.class, () -> resolver.delete(ActionImporter.ACTION_URI, null, null));
    }

    @Test
    public void importReplacesTableAndReloadsList() {
        importConfirmed();
        assertEquals("Actions imported.", ShadowToast.getTextOfLatestToast());
        // The table is rebuilt from the provider's five rows, two defaults and three contact
        // actions, and the list shows one row for each.
        assertEquals(2, db.getDefaultActions().size());
        assertEquals(3, db.getCallAndSmsActions().size());
        assertEquals(5, Screens.rows(main).size());
    }

    @Test
    public void importWithoutProviderReportsNotInstalled() {
        // Registering null for the authority removes the provider, so the resolver has nothing to
        // answer ACTION_URI.
        ShadowContentResolver.registerProviderInternal(ActionImporter.AUTHORITY, null);
        importConfirmed();
        assertEquals("The app to import from is not installed.", ShadowToast.getTextOfLatestToast());
        // The failed import leaves all five rows in place.
        assertEquals(5, db.getAllActions().size());
    }
}
