/*
 * Drives the main list and the two action editors as a user would, through clicks, menu items and
 * faked activity results, then checks the screens and what ActionDatabase holds. Every test starts
 * the main screen with Screens.main before using db(), which opens its database on
 * ActivityMain.appContext. The started app already stores two default actions; the list shows them
 * first, and they count in every total asserted here. Rows written straight to the database are
 * shown once pause().resume() reloads the list.
 */
package com.smart.droid.apps.iambusy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.droid.apps.iambusy.R;
import com.smart.droid.apps.iambusy.database.ActionDatabase;
import com.smart.droid.apps.iambusy.model.Action;
import com.smart.droid.apps.iambusy.model.ActionType;
import com.smart.droid.apps.iambusy.model.VibrationSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    /**
     * Ringtone URI the faked picker hands back; the saved action must return it from
     * getRingtoneUri.
     */
    static final String TONE = "content://media/internal/audio/media/7";

    /** The phone's contacts app: contact 7, Ann, with one number; contact 8, Bob, with none. */
    public static class Contacts extends ContentProvider {
        /**
         * Paths starting /data/phones are phone lookups whose first selection argument is the
         * contact id; any other URI is a contact lookup keyed by its last segment.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPath().startsWith("/data/phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{"data1"});
                // Only contact 7 has a phone row, so a phone query for 8 returns an empty cursor.
                if ("7".equals(args[0])) {
                    phones.addRow(new Object[]{"+1 555-1234"});
                }
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[]{"_id", "has_phone_number", "display_name"});
            // Any id but 8 yields Ann; Bob reports has_phone_number 0, matching his empty phone
            // lookup.
            contacts.addRow("8".equals(uri.getLastPathSegment()) ? new Object[]{"8", "0", "Bob"} : new Object[]{"7", "1", "Ann"});
            return contacts;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static ActionDatabase db() {
        return new ActionDatabase(ActivityMain.appContext);
    }

    /**
     * The number is both the contact number and the number index; each action gets the body "reply
     * <name>", no ringtone and a vibration pattern of 0 and 500 with repeat 0.
     */
    private static void store(ActionType type, String name, String number) {
        db().insertAction(new Action(type, name, number, number, "reply " + name, null,
                new VibrationSettings(new long[]{0, 500}, 0)));
    }

    @Test
    public void mainScreenListsDefaultsThenActionsByContact() {
        ActivityController<ActivityMain> main = Screens.main();
        store(ActionType.SMS, "Zoe", "333");
        store(ActionType.CALL, "Bob", "222");
        store(ActionType.SMS, "Ann", "111");
        main.pause().resume();

        // Defaults lead, then actions sort by contact name whatever their type or insertion order:
        // Zoe, Bob and Ann are stored in that order and listed as Ann, Bob, Zoe.
        assertEquals(Arrays.asList("Default call action", "Default SMS action", "Ann (111)", "Bob (222)", "Zoe (333)"),
                Screens.rows(main.get()));
    }

    @Test
    public void addsSmsActionForPickedContact() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // ShadowMediaPlayer needs media info for each data source it is given; TONE is registered
        // as 1000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(TONE)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<ActivityMain> main = Screens.main();
        shadowOf(main.get()).clickMenuItem(R.id.add_action);
        // The menu item only records a started intent, which Screens.next turns into the editor.
        ActivityAddAction editor = Screens.next(main.get(), ActivityAddAction.class);

        editor.findViewById(R.id.add_action_sms_rb).performClick();
        editor.findViewById(R.id.add_action_pick_contact_btn).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The first pick, contact 7, is Ann with a number; the second, contact 8, is Bob with
        // none, and the asserts below expect Ann to remain chosen.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8")));
        ((EditText) editor.findViewById(R.id.add_action_sms_body_et)).setText("In a meeting");
        editor.findViewById(R.id.add_action_ringer_cb).performClick();
        // With the ringer box ticked, its button must start a ringtone picker limited to
        // notification sounds.
        editor.findViewById(R.id.add_action_ringer_btn).performClick();
        Intent tone = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.TYPE_NOTIFICATION, tone.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, 0));
        shadowOf(editor).receiveResult(tone, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(TONE)));
        shadowOf(editor).clickMenuItem(R.id.save_action);

        assertTrue(editor.isFinishing());
        Action saved = db().getActionsByType(ActionType.SMS).get(0);
        assertEquals("Ann", saved.getContactName());
        // The index keeps only the digits of the picked number: "+1 555-1234" becomes "15551234".
        assertEquals("15551234", saved.getContactNumberIndex());
        assertEquals("In a meeting", saved.getSmsBody());
        assertEquals(TONE, saved.getRingtoneUri());
        // The vibration box was never touched, so no vibration settings are stored.
        assertNull(saved.getVibrationSettings());
        main.pause().resume();
        // Row 2 follows the two defaults and shows the number as the provider gave it, not the
        // index.
        assertEquals("Ann (+1 555-1234)", Screens.rows(main.get()).get(2));
    }

    @Test
    public void saveRefusesWithoutContactOrRingtone() {
        // Started only so that db() works and the defaults exist; the editors below are built
        // directly.
        Screens.main();
        ActivityAddAction editor = Robolectric.buildActivity(ActivityAddAction.class).setup().get();
        shadowOf(editor).clickMenuItem(R.id.save_action);
        assertEquals("Choose a contact.", ShadowToast.getTextOfLatestToast());

        // A contact and a ticked ringer box but no tone, so save now stops at the ringtone check.
        Intent filled = new Intent().putExtra("contactName", "Ann").putExtra("contactNumber", "111")
                .putExtra("ringer", true);
        editor = Robolectric.buildActivity(ActivityAddAction.class, filled).setup().get();
        shadowOf(editor).clickMenuItem(R.id.save_action);
        assertEquals("Choose a ringtone.", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // Only the two default actions are stored: neither save went through.
        assertEquals(2, db().getAllActions().size());
    }

    @Test
    public void freeLimitShowsProDialogInsteadOfSaving() {
        Screens.main();
        // Three actions beside the two defaults; saving a fourth must open the Pro version dialog
        // instead, leaving five rows and the editor open.
        store(ActionType.CALL, "Ann", "111");
        store(ActionType.CALL, "Bob", "222");
        store(ActionType.SMS, "Cy", "333");
        Intent filled = new Intent().putExtra("contactName", "Dan").putExtra("contactNumber", "444");
        ActivityAddAction editor = Robolectric.buildActivity(ActivityAddAction.class, filled).setup().get();
        shadowOf(editor).clickMenuItem(R.id.save_action);

        assertEquals("Pro version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(5, db().getAllActions().size());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void rowsOpenTheirEditorsFilledAndDefaultSaveReplaces() {
        ActivityController<ActivityMain> main = Screens.main();
        store(ActionType.CALL, "Ann", "111");
        // No media info is registered for this URI, yet the editor must show it as the ringer
        // text.
        String goneTone = "content://media/internal/audio/media/99";
        db().insertAction(new Action(ActionType.SMS, "Bob", "222", "222", null, goneTone, null));
        main.pause().resume();

        // Rows 0 and 1 are the default call and SMS actions, so row 2 is Ann's call action and row
        // 3 Bob's SMS action.
        Screens.row(main.get(), 2).performClick();
        ActivityAddAction editor = Screens.next(main.get(), ActivityAddAction.class);
        assertEquals("Ann", ((TextView) editor.findViewById(R.id.add_action_contact_name_tv)).getText().toString());
        // Ann was stored with vibration settings and "reply Ann", so her editor opens with that
        // box ticked and that body.
        assertTrue(((CheckBox) editor.findViewById(R.id.add_action_vibration_cb)).isChecked());
        assertEquals("reply Ann", ((EditText) editor.findViewById(R.id.add_action_sms_body_et)).getText().toString());
        Screens.row(main.get(), 3).performClick();
        editor = Screens.next(main.get(), ActivityAddAction.class);
        assertEquals(goneTone, ((TextView) editor.findViewById(R.id.add_action_ringer_tv)).getText().toString());

        Screens.row(main.get(), 1).performClick();
        ActivityAddDefaultAction defaults = Screens.next(main.get(), ActivityAddDefaultAction.class);
        ((EditText) defaults.findViewById(R.id.add_action_sms_body_et)).setText("Busy, texting later");
        defaults.findViewById(R.id.add_action_vibration_cb).performClick();
        shadowOf(defaults).clickMenuItem(R.id.save_action);

        // Saving the default editor replaces the stored default SMS action instead of adding a
        // second one.
        List<Action> stored = db().getActionsByType(ActionType.DEFAULT_SMS);
        assertEquals(1, stored.size());
        assertEquals("Busy, texting later", stored.get(0).getSmsBody());
        // The same vibration click stores repeats of -1 on the default SMS action but 0 on the
        // default call action below.
        assertEquals(-1, stored.get(0).getVibrationSettings().getRepeats());

        Screens.row(main.get(), 0).performClick();
        defaults = Screens.next(main.get(), ActivityAddDefaultAction.class);
        defaults.findViewById(R.id.add_action_vibration_cb).performClick();
        shadowOf(defaults).clickMenuItem(R.id.save_action);
        assertEquals(0, db().getActionsByType(ActionType.DEFAULT_CALL).get(0).getVibrationSettings().getRepeats());
    }

    @Test
    public void longPressDeletesCallActionButNotDefault() {
        ActivityController<ActivityMain> main = Screens.main();
        store(ActionType.CALL, "Ann", "111");
        store(ActionType.SMS, "Ann", "111");
        main.pause().resume();
        // An unchanged latest dialog after the long press shows that the default row opened none.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

        Screens.row(main.get(), 0).performLongClick();
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

        // Ann's call and SMS actions share name and number; row 2 is the call one, and confirming
        // deletes only that type.
        Screens.row(main.get(), 2).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("Default call action", "Default SMS action", "Ann (111)"), Screens.rows(main.get()));
        assertEquals(1, db().getActionsByType(ActionType.SMS).size());
        assertEquals(0, db().getActionsByType(ActionType.CALL).size());
    }
}
