/*
 * Finds the app's launcher entry by asking the package manager, then runs that activity through a
 * full startup on Robolectric. After the main looper has run its posted work, it prints the screen
 * class, the toolbar title, the service button text and the text of each list row that was laid
 * out.
 */
package com.smart.droid.apps.iambusy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does a phone launcher's part in the Robolectric host (starts the manifest's launcher
 * activity) and prints what the main screen shows. Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        // Asks only for this package's main-and-launcher activities; the component is filled in by
        // the loop below.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // The launcher shows one icon a launcher entry; the app's own is the one with its label.
        String appLabel = context.getApplicationInfo().loadLabel(pm).toString();
        for (ResolveInfo entry : pm.queryIntentActivities(launch, 0)) {
            if (entry.loadLabel(pm).toString().equals(appLabel)) {
                // When several entries carry the label, the last one in the result list is kept.
                launch.setClassName(context, entry.activityInfo.name);
            }
        }
        // buildActivity needs a class object, so the chosen name is loaded and checked to be an
        // Activity; asSubclass throws ClassCastException otherwise.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, post-create, resume and visible, and
        // launch becomes its getIntent.
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        // Runs the tasks that startup posted to the main looper, so the list and texts are filled
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + main.getSimpleName());

        System.out.println("title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("button: " + ((Button) activity.findViewById(R.id.start_service_btn)).getText());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Only rows the RecyclerView has laid out count as children, so rows below the visible
        // area are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("row: " + ((TextView) list.getChildAt(i).findViewById(R.id.row_action_name)).getText());
        }
    }
}
