/*
 * Opens the system contacts list with ACTION_PICK when the button is clicked. The picked contact
 * comes back to ActivityAddAction under code 1000, which its result handling must check for.
 */
package com.smart.droid.apps.iambusy.view;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Starts the contacts picker; ActivityAddAction reads the picked contact under request code 1000.
 */
class PickContactListener implements View.OnClickListener {
    final ActivityAddAction activity;

    PickContactListener(ActivityAddAction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        activity.startActivityForResult(intent, 1000);
    }
}
