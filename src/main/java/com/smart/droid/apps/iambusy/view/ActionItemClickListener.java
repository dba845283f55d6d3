/*
 * Opens the editor for a tapped action row. Default call and SMS actions go to the default-action
 * screen; all others go to the per-contact screen with the contact's name and number. Both screens
 * receive the action type name, ringer and vibration flags, the ringtone URI and the SMS body as
 * extras.
 */
package com.smart.droid.apps.iambusy.view;

import android.content.Intent;
import android.view.View;

import com.smart.droid.apps.iambusy.model.ActionType;
import com.smart.droid.apps.iambusy.util.StringUtils;

class ActionItemClickListener implements View.OnClickListener {
    final ActionListAdapter adapter;
    final int position;
    ActionItemClickListener(ActionListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Reads the action at the position captured when the row was bound, so the adapter's list
        // must still hold the same entry there when the click arrives.
        if (adapter.actions.get(position).getType() == ActionType.DEFAULT_CALL
                || adapter.actions.get(position).getType() == ActionType.DEFAULT_SMS) {
            intent = new Intent(adapter.activity, ActivityAddDefaultAction.class);
        } else {
            intent = new Intent(adapter.activity, ActivityAddAction.class);
            intent.putExtra("contactName", adapter.actions.get(position).getContactName());
            intent.putExtra("contactNumber", adapter.actions.get(position).getContactNumber());
        }
        intent.putExtra("actionType", adapter.actions.get(position).getType().name());
        // The ringer flag comes from whether a ringtone URI is stored, and vibration from whether
        // vibration settings are non-null.
        intent.putExtra("ringer", StringUtils.isNotNullOrEmpty(adapter.actions.get(position).getRingtoneUri()));
        intent.putExtra("vibration", adapter.actions.get(position).getVibrationSettings() != null);
        intent.putExtra("ringtoneUri", adapter.actions.get(position).getRingtoneUri());
        intent.putExtra("smsBody", adapter.actions.get(position).getSmsBody());
        adapter.activity.startActivity(intent);
    }
}
