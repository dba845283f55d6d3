/*
 * Chooses the action for an incoming call or SMS. refreshActions loads the call list, the SMS list
 * and one default of each kind from ActionDatabase into memory. Changes saved later take effect
 * only after it runs again. Each detect method returns the first stored action whose number index
 * matches. Failing that, it returns a new action copied from the default but carrying the incoming
 * numbers.
 */
package com.smart.droid.apps.iambusy.service;

import android.content.Context;
import android.util.Log;

import com.smart.droid.apps.iambusy.database.ActionDatabase;
import com.smart.droid.apps.iambusy.model.Action;
import com.smart.droid.apps.iambusy.model.ActionType;

import java.util.List;

public class ActionDetector {
	private List<Action> callActions;
	private List<Action> smsActions;
	private Action defaultCallAction;
	private Action defaultSmsAction;
	private Context context;

	public ActionDetector(Context context) {
		this.context = context;
		refreshActions();
	}

	/**
	 * Opens the database, reads all four sets, then closes it again. Only the lists are kept.
	 */
	public void refreshActions() {
		ActionDatabase actionDatabase = new ActionDatabase(context);
		callActions = actionDatabase.getActionsByType(ActionType.CALL);
		smsActions = actionDatabase.getActionsByType(ActionType.SMS);
		List<Action> defaultActions = actionDatabase
				.getActionsByType(ActionType.DEFAULT_CALL);
		// Two or more defaults of one kind throw. With none, the loop assigns nothing, so the
		// earlier default, or null, stays.
		if (defaultActions.size() > 1) {
			throw new IllegalStateException("default action size > 1, size: "
					+ defaultActions.size());
		}
		for (Action defaultAction : defaultActions) {
			defaultCallAction = defaultAction;
		}
		defaultActions = actionDatabase
				.getActionsByType(ActionType.DEFAULT_SMS);
		if (defaultActions.size() > 1) {
			throw new IllegalStateException("default action size > 1, size: "
					+ defaultActions.size());
		}
		for (Action defaultAction : defaultActions) {
			defaultSmsAction = defaultAction;
		}
		actionDatabase.close();
	}

	public Action detectSmsAction(String indexNumber, String contactNumber) {
		Log.d("ActionDetector", "detectActionSMS: " + indexNumber);
		for (Action busyAction : smsActions) {
			// Matching is a substring test both ways. A stored "15551234" matches an incoming
			// "5551234", and the reverse also matches. An empty index is excluded because it would
			// be contained in every entry. List order decides which match wins.
			if (!indexNumber.isEmpty()
					&& (busyAction.getContactNumberIndex().contains(indexNumber)
					|| indexNumber.contains(busyAction.getContactNumberIndex()))) {
				return busyAction;
			}
		}
		// The reply copies the default's type, body, ringtone and vibration, but is addressed to
		// the actual sender.
		return new Action(defaultSmsAction.getType(),
				defaultSmsAction.getContactName(), indexNumber, contactNumber,
				defaultSmsAction.getSmsBody(),
				defaultSmsAction.getRingtoneUri(),
				defaultSmsAction.getVibrationSettings());
	}

	public Action detectCallAction(String indexNumber, String contactNumber) {
		Log.d("ActionDetector", "detectActionCall: " + indexNumber);
		for (Action busyAction : callActions) {
			if (!indexNumber.isEmpty()
					&& (busyAction.getContactNumberIndex().contains(indexNumber)
					|| indexNumber.contains(busyAction.getContactNumberIndex()))) {
				return busyAction;
			}
		}
		return new Action(defaultCallAction.getType(),
				defaultCallAction.getContactName(), indexNumber,
				contactNumber, defaultCallAction.getSmsBody(),
				defaultCallAction.getRingtoneUri(),
				defaultCallAction.getVibrationSettings());
	}
}
