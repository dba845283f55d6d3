package com.smart.droid.apps.iambusy.view;

import android.widget.CompoundButton;

import com.smart.droid.apps.iambusy.model.ActionType;

/**
 * Listens for call radio button checks.
 */
class CallTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final ActivityAddAction activity;
	
	CallTypeCheckListener(ActivityAddAction activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// if call was not set yet and now button is checked
		if (activity.actionType != ActionType.CALL && isChecked) {
			activity.ringtoneUri = null;
			activity.actionType = ActionType.CALL;
			activity.refreshUi();
		}
	}
}
