/*
 * Starts activities as the system would under Robolectric, which only records started intents, and
 * reads the main list's rows. Every read first drains the main looper so that posted work, such as
 * list layout and dialogs, has run. next consumes the recorded intent, so each start can be taken
 * once.
 */
package com.smart.droid.apps.iambusy.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.smart.droid.apps.iambusy.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helpers: start screens as the app does and read what the main screen's list shows.
 */
public class Screens {

    /**
     * setup takes the activity through create, start and resume and makes it visible.
     */
    public static ActivityController<ActivityMain> main() {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The main screen's list row at this position, once laid out. */
    public static View row(ActivityMain main, int position) {
        idle();
        // getChildAt counts laid-out children, so the position must be a row currently on screen.
        return ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(position);
    }

    public static List<String> rows(ActivityMain main) {
        idle();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.row_action_name)).getText().toString());
        }
        return rows;
    }
}
