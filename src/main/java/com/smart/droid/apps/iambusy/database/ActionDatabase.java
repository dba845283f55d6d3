/*
 * Stores the app's actions in one SQLite table and turns rows into Action objects and back.
 * SQLiteOpenHelper creates the table on first open, and an upgrade discards the existing data.
 * Every read and write opens its own database handle and closes it before returning. Each read
 * copies its rows into a new list. Each write (insert, both deletes and reset) then asks the
 * static BusyService.actionDetector, when it is set, to refresh its actions.
 */
package com.smart.droid.apps.iambusy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.smart.droid.apps.iambusy.model.Action;
import com.smart.droid.apps.iambusy.model.ActionType;
import com.smart.droid.apps.iambusy.model.VibrationSettings;
import com.smart.droid.apps.iambusy.service.BusyService;

import java.util.ArrayList;
import java.util.List;

public class ActionDatabase extends SQLiteOpenHelper {

    Context context;

    /**
     * Database version for upgrades
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Database name for upgrades
     */
    private static final String DATABASE_NAME = "Actions.db";

    // actions table name
    public static final String TABLE_ACTION = "action_table";

    // action table column names
    private static final String KEY_ID = "_id";
    /**
     * Columns are created in this order after _id, so cursor indices 1 to 8 in the readers map to
     * type, contact name, number index, number, SMS body, ringtone, vibration pattern and
     * vibration repeats.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_CONTACT_NAME = "contact_name";
    private static final String KEY_CONTACT_NUMBER_INDEX = "contact_number_index";
    private static final String KEY_CONTACT_NUMBER = "contact_number";
    private static final String KEY_SMS_BODY = "sms_body";
    private static final String KEY_RINGTONE = "ringer_uri";
    private static final String KEY_VIB_PATTERN = "vib_pattern";
    private static final String KEY_VIB_REPEATS = "vib_repeats";

    /**
     * Nothing is opened here; the database file is created on the first getReadableDatabase or
     * getWritableDatabase call, which is when onCreate runs.
     */
    public ActionDatabase(final Context c) {
        super(c, DATABASE_NAME, null, DATABASE_VERSION);
        context = c;
    }

    /**
     * _id is declared INTEGER PRIMARY KEY, so it aliases the SQLite rowid and every insert that
     * leaves it out gets a new id.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        // create the table
        final String CREATE_TABLE = "CREATE TABLE " + TABLE_ACTION + "("
                + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_TYPE + " TEXT, "
                + KEY_CONTACT_NAME + " TEXT, "
                + KEY_CONTACT_NUMBER_INDEX + " TEXT, "
                + KEY_CONTACT_NUMBER + " TEXT, "
                + KEY_SMS_BODY + " TEXT, "
                + KEY_RINGTONE + " TEXT, "
                + KEY_VIB_PATTERN + " TEXT, "
                + KEY_VIB_REPEATS + " INTEGER)";

        // A failure here is only logged, so the error does not reach the code that is opening the
        // database.
        try {
            db.execSQL(CREATE_TABLE);
        } catch (Exception e) {
            Log.d("DbHandlerAction", "cannot create table");
        }
    }

    // Upgrading database
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                          final int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACTION);

        // create fresh table
        this.onCreate(db);
    }

    /**
     * Adding an action to DB
     *
     * @param a the action to be added
     */
    public void insertAction(final Action a) {
        // Writes exactly one row per call with no uniqueness check, so inserting the same action
        // twice gives two rows with different _id values.
        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues cv = new ContentValues();
        // The type is stored as its enum constant name so the readers can restore it with
        // ActionType.valueOf.
        cv.put(KEY_TYPE, a.getType().name());
        cv.put(KEY_CONTACT_NAME, a.getContactName());
        cv.put(KEY_CONTACT_NUMBER_INDEX, a.getContactNumberIndex());
        cv.put(KEY_CONTACT_NUMBER, a.getContactNumber());
        cv.put(KEY_SMS_BODY, a.getSmsBody());
        cv.put(KEY_RINGTONE, a.getRingtoneUri());

        // With no vibration settings, both vibration columns are stored as NULL. Otherwise the
        // pattern is encoded to text by VibrationSettings.encodePattern and the repeat count is
        // stored as an integer.
        cv.put(KEY_VIB_PATTERN, a.getVibrationSettings() == null ? null : VibrationSettings.encodePattern(a.getVibrationSettings().getPattern()));
        cv.put(KEY_VIB_REPEATS, a.getVibrationSettings() == null ? null : a.getVibrationSettings().getRepeats());

        db.insert(TABLE_ACTION, null, cv);
        db.close();

        // The detector is a static field that may be null. When it is set, it is asked to refresh
        // after the write, as in every method here that changes the table.
        if (BusyService.actionDetector != null) {
            BusyService.actionDetector.refreshActions();
        }
    }

    /**
     * Getting default actions
     *
     * @return default actions list
     */
    public List<Action> getDefaultActions() {
        final List<Action> list = new ArrayList<>();
        final SQLiteDatabase db = getReadableDatabase();
        // Matches the type column with LIKE against both default enum names, so the list holds
        // DEFAULT_CALL and DEFAULT_SMS rows together, in no specified order.
        final String selectQuery = "SELECT * FROM " + TABLE_ACTION + " WHERE " + KEY_TYPE + " LIKE '" + ActionType.DEFAULT_CALL.name() + "' OR " + KEY_TYPE + " LIKE '" + ActionType.DEFAULT_SMS.name() + "'";
        final Cursor cursor = db.rawQuery(selectQuery, null);

        // add first row if exists
        if (cursor.moveToFirst()) {
            do {
                // Indices skip _id at 0. An unrecognised type string makes valueOf throw
                // IllegalArgumentException, and VibrationSettings.parse rebuilds the settings from
                // the pattern text and repeat count. The other readers use the same mapping.
                final Action a = new Action(ActionType.valueOf(cursor.getString(1)),
                        cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6),
                        VibrationSettings.parse(cursor.getString(7), cursor.getInt(8)));
                list.add(a);
            } while (cursor.moveToNext());
        }

        // close db connection
        cursor.close();
        // All rows are copied into the list before the cursor and database are closed, so the
        // caller gets detached objects. An empty table gives an empty list.
        db.close();
        return list;
    }

    /**
     * Getting actions of specified type
     *
     * @return actions list
     */
    public List<Action> getActionsByType(final ActionType actionType) {
        final List<Action> list = new ArrayList<>();
        final SQLiteDatabase db = getReadableDatabase();
        // Uses the same row mapping as getDefaultActions, narrowed to the single type passed in.
        final String selectQuery = "SELECT * FROM " + TABLE_ACTION + " WHERE "
                + KEY_TYPE + " LIKE '" + actionType.name() + "'";
        final Cursor cursor = db.rawQuery(selectQuery, null);

        // add first row if exists
        if (cursor.moveToFirst()) {
            do {
                final Action a = new Action(ActionType.valueOf(cursor.getString(1)),
                        cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6),
                        VibrationSettings.parse(cursor.getString(7), cursor.getInt(8)));
                list.add(a);
            } while (cursor.moveToNext());
        }

        // close db connection
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Getting all call and sms actions
     *
     * @return call and sms action list
     */
    public List<Action> getCallAndSmsActions() {
        final List<Action> list = new ArrayList<>();
        final SQLiteDatabase db = getReadableDatabase();
        // Selects CALL and SMS rows, the counterparts of the two default types returned by
        // getDefaultActions.
        final String selectQuery = "SELECT * FROM " + TABLE_ACTION
                + " WHERE " + KEY_TYPE + " LIKE '" + ActionType.CALL.name() + "' OR " + KEY_TYPE + " LIKE '" + ActionType.SMS.name() + "'";
        final Cursor cursor = db.rawQuery(selectQuery, null);

        // add first row if exists
        if (cursor.moveToFirst()) {
            do {
                final Action a = new Action(ActionType.valueOf(cursor.getString(1)),
                        cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6),
                        VibrationSettings.parse(cursor.getString(7), cursor.getInt(8)));
                list.add(a);
            } while (cursor.moveToNext());
        }

        // close db connection
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Getting all actions
     *
     * @return all actions list
     */
    public List<Action> getAllActions() {
        final List<Action> list = new ArrayList<>();
        final SQLiteDatabase db = getReadableDatabase();
        // Has no WHERE clause, so rows of every type are returned.
        final String selectQuery = "SELECT * FROM " + TABLE_ACTION;
        final Cursor cursor = db.rawQuery(selectQuery, null);

        // add first row if exists
        if (cursor.moveToFirst()) {
            do {
                final Action a = new Action(ActionType.valueOf(cursor.getString(1)),
                        cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6),
                        VibrationSettings.parse(cursor.getString(7), cursor.getInt(8)));
                list.add(a);
            } while (cursor.moveToNext());
        }

        // close db connection
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Deleting action by contact number index and type
     *
     * @param type type
     * @param contactNumberIndex contact number index
     */
    public void deleteAction(final ActionType type, final String contactNumberIndex) {
        final SQLiteDatabase db = getWritableDatabase();
        // Both conditions use exact equality with bound arguments, not LIKE as in the readers.
        // Every matching row is removed; if nothing matches, nothing is deleted, but the refresh
        // below still runs.
        db.delete(TABLE_ACTION, KEY_CONTACT_NUMBER_INDEX + "=? AND " + KEY_TYPE + "=?",
                new String[]{contactNumberIndex, type.name()});
        db.close();

        if (BusyService.actionDetector != null) {
            BusyService.actionDetector.refreshActions();
        }
    }

    /**
     * Deleting actions by type
     *
     * @param type type
     */
    public void deleteActionsByType(final ActionType type) {
        final SQLiteDatabase db = getWritableDatabase();
        // Removes every row of one type; for example, deleting SMS leaves the CALL and default
        // rows in place.
        db.delete(TABLE_ACTION, KEY_TYPE + "=?", new String[]{type.name()});
        db.close();

        if (BusyService.actionDetector != null) {
            BusyService.actionDetector.refreshActions();
        }
    }

    /**
     * Deleting all actions
     */
    public void resetTable() {
        final SQLiteDatabase db = getWritableDatabase();
        // Dropping and recreating the table follows the same steps as onUpgrade and leaves an
        // empty table, so the refresh below sees no actions.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACTION);
        this.onCreate(db);
        db.close();

        if (BusyService.actionDetector != null) {
            BusyService.actionDetector.refreshActions();
        }
    }
}
