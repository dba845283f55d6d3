/*
 * Builds the system ringtone picker request, which RingtoneButtonListener shares. Both listeners
 * read the sound type and current URI from the editor's package-private fields at the time of the
 * click. The chosen sound comes back to the activity under request code 2000.
 */
package com.smart.droid.apps.iambusy.view;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

import com.smart.droid.apps.iambusy.model.ActionType;
import com.smart.droid.apps.iambusy.util.StringUtils;

/**
 * Starts the ringtone picker for request code 2000: ringtones for the default call action,
 * notification sounds for the default SMS action.
 */
class DefaultRingtoneButtonListener implements View.OnClickListener {
    final ActivityAddDefaultAction activity;

    DefaultRingtoneButtonListener(ActivityAddDefaultAction activity) {
        this.activity = activity;
    }

    /**
     * @param call whether the sound is for a call, played at ring volume
     * @param ringtoneUri the current choice, preselected in the picker
     */
    static Intent pickerIntent(boolean call, String ringtoneUri) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                call ? RingtoneManager.TYPE_RINGTONE : RingtoneManager.TYPE_NOTIFICATION);
        // A null or empty URI preselects nothing; any other value is parsed as a Uri.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                StringUtils.isNullOrEmpty(ringtoneUri) ? null : Uri.parse(ringtoneUri));
        return intent;
    }

    @Override
    public void onClick(View v) {
        // Only DEFAULT_CALL gets ringtones, so DEFAULT_SMS or any other type opens notification
        // sounds.
        activity.startActivityForResult(pickerIntent(
                activity.actionType == ActionType.DEFAULT_CALL, activity.ringtoneUri), 2000);
    }
}
