package com.smart.droid.apps.iambusy.service;

import android.content.Context;
import android.util.Log;

import com.smart.droid.apps.iambusy.database.ActionDatabase;
import com.smart.droid.apps.iambusy.model.Action;
import com.smart.droid.apps.iambusy.model.ActionType;

import java.util.List;

public class ActionDetector {
	private List callActions;
	private List smsActions;
	private Action defaultCallAction;
	private Action defaultSmsAction;
	private Context context;

	public ActionDetector(Context context) {
		this.context = context;
		refreshActions();
	}

	public void refreshActions() {
		ActionDatabase actionDatabase = new ActionDatabase(context);
		callActions = actionDatabase.getActionsByType(ActionType.CALL);
		smsActions = actionDatabase.getActionsByType(ActionType.SMS);
		List defaultActions = actionDatabase
				.getActionsByType(ActionType.DEFAULT_CALL);
		if (defaultActions.size() > 1) {
			throw new IllegalStateException("default action size > 1, size: "
					+ defaultActions.size());
		}
		for (Object defaultAction : defaultActions) {
			defaultCallAction = (Action) defaultAction;
		}
		defaultActions = actionDatabase
				.getActionsByType(ActionType.DEFAULT_SMS);
		if (defaultActions.size() > 1) {
			throw new IllegalStateException("default action size > 1, size: "
					+ defaultActions.size());
		}
		for (Object defaultAction : defaultActions) {
			defaultSmsAction = (Action) defaultAction;
		}
		actionDatabase.close();
	}

	public Action detectSmsAction(String indexNumber, String contactNumber) {
		Log.d("ActionDetector", "detectActionSMS: " + indexNumber);
		for (Object action : smsActions) {
			Action busyAction = (Action) action;
			if (!indexNumber.isEmpty()
					&& (busyAction.getContactNumberIndex().contains(indexNumber)
					|| indexNumber.contains(busyAction.getContactNumberIndex()))) {
				return busyAction;
			}
		}
		return new Action(defaultSmsAction.getType(),
				defaultSmsAction.getContactName(), indexNumber, contactNumber,
				defaultSmsAction.getSmsBody(),
				defaultSmsAction.getRingtoneUri(),
				defaultSmsAction.getVibrationSettings());
	}

	public Action detectCallAction(String indexNumber, String contactNumber) {
		Log.d("ActionDetector", "detectActionCall: " + indexNumber);
		for (Object action : callActions) {
			Action busyAction = (Action) action;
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
