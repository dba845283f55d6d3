/*
 * Exercises ActionDatabase and ActionDetector on Robolectric. One test checks that a saved action
 * comes back with every field intact. Another checks that queries and deletes by type touch only
 * rows of that type. A third checks that the detector matches caller digits to a contact action
 * and otherwise falls back to the default one. Actions are built either in full or through
 * action(), which derives the index and body from a name and a number.
 */
package com.smart.droid.apps.iambusy.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.smart.droid.apps.iambusy.model.Action;
import com.smart.droid.apps.iambusy.model.ActionType;
import com.smart.droid.apps.iambusy.model.VibrationSettings;
import com.smart.droid.apps.iambusy.service.ActionDetector;
import com.smart.droid.apps.iambusy.service.BusyService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionStoreTest {

    /**
     * The counts in each test assume that this database starts with no rows.
     */
    private final ActionDatabase db = new ActionDatabase(RuntimeEnvironment.getApplication());

    static Action action(ActionType type, String name, String number) {
        // Example: (SMS, "Bob", "777") gives index "777", number "777", body "busy Bob", and no
        // ringtone or vibration; an empty number gives an empty index.
        return new Action(type, name, number.replaceAll("[^0-9]", ""), number, "busy " + name, null, null);
    }

    @After
    public void tearDown() {
        // The detector test stores its detector in this static field, and clearing it keeps the
        // detector out of later tests.
        BusyService.actionDetector = null;
    }

    @Test
    public void savedActionKeepsEveryField() {
        // All seven fields hold values other than their defaults, so if two columns are swapped in
        // storage, one of the assertions below fails.
        db.insertAction(new Action(ActionType.CALL, "Ann", "15551234", "+1 555 1234", "Later",
                "content://media/internal/audio/media/7", new VibrationSettings(new long[]{0, 500, 200, 500}, 0)));
        // This row has no vibration, which must come back as null and not as an empty pattern.
        db.insertAction(action(ActionType.SMS, "Bob", "777"));

        Action call = db.getActionsByType(ActionType.CALL).get(0);
        assertEquals(ActionType.CALL, call.getType());
        assertEquals("Ann", call.getContactName());
        assertEquals("15551234", call.getContactNumberIndex());
        assertEquals("+1 555 1234", call.getContactNumber());
        assertEquals("Later", call.getSmsBody());
        assertEquals("content://media/internal/audio/media/7", call.getRingtoneUri());
        // The pattern makes a round trip through the comma separated column text, and repeat index
        // 0 through its own column.
        assertArrayEquals(new long[]{0, 500, 200, 500}, call.getVibrationSettings().getPattern());
        assertEquals(0, call.getVibrationSettings().getRepeats());
        assertNull(db.getActionsByType(ActionType.SMS).get(0).getVibrationSettings());
    }

    @Test
    public void queriesAndDeletesKeepToTheirTypes() {
        db.insertAction(action(ActionType.DEFAULT_CALL, null, ""));
        db.insertAction(action(ActionType.DEFAULT_SMS, null, ""));
        db.insertAction(action(ActionType.CALL, "Ann", "111"));
        db.insertAction(action(ActionType.SMS, "Ann", "111"));
        db.insertAction(action(ActionType.CALL, "Bob", "222"));

        // Five rows in all: CALL for Ann and Bob, SMS for Ann, and two defaults; so CALL counts 2,
        // defaults 2 and call-plus-SMS 3.
        assertEquals(2, db.getActionsByType(ActionType.CALL).size());
        assertEquals(2, db.getDefaultActions().size());
        for (Action a : db.getDefaultActions()) {
            // The first seven letters of the type name read DEFAULT for both DEFAULT_CALL and
            // DEFAULT_SMS.
            assertEquals("DEFAULT", a.getType().name().substring(0, 7));
        }
        assertEquals(3, db.getCallAndSmsActions().size());

        // The delete matches type and index together: Ann's SMS row shares index 111 but stays,
        // and so does Bob's call.
        db.deleteAction(ActionType.CALL, "111");
        List<Action> left = db.getCallAndSmsActions();
        assertEquals(2, left.size());
        assertEquals(1, db.getActionsByType(ActionType.SMS).size());
        assertEquals("Bob", db.getActionsByType(ActionType.CALL).get(0).getContactName());

        // resetTable leaves no rows at all, defaults included.
        db.resetTable();
        assertEquals(0, db.getAllActions().size());
    }

    @Test
    public void detectorFindsContactActionElseDefault() {
        // Default actions carry no contact, so the name, index and number are null.
        db.insertAction(new Action(ActionType.DEFAULT_CALL, null, null, null, "Default reply", null, null));
        db.insertAction(new Action(ActionType.DEFAULT_SMS, null, null, null, "Default text", null, null));
        db.insertAction(action(ActionType.CALL, "Ann", "5551234"));
        ActionDetector detector = new ActionDetector(RuntimeEnvironment.getApplication());
        BusyService.actionDetector = detector;

        // The stored index and the caller's digits match when either contains the other.
        assertEquals("Ann", detector.detectCallAction("15551234", "+15551234").getContactName());
        // Neither 999 nor 5551234 contains the other, so the DEFAULT_CALL row answers, with the
        // caller's number as its contact number and its own reply text.
        Action fallback = detector.detectCallAction("999", "+999");
        assertEquals(ActionType.DEFAULT_CALL, fallback.getType());
        assertEquals("+999", fallback.getContactNumber());
        assertEquals("Default reply", fallback.getSmsBody());
        // Ann has only a CALL action, so an SMS from her digits gets the DEFAULT_SMS text.
        assertEquals("Default text", detector.detectSmsAction("5551234", "5551234").getSmsBody());

        // Inserted after the detector was built; the next assertion requires the detector to see
        // this row.
        Action added = action(ActionType.SMS, "Cy", "888");
        db.insertAction(added);
        assertEquals("Cy", detector.detectSmsAction("888", "888").getContactName());
    }
}
