package com.smart.droid.apps.iambusy.view;

import android.view.View;

import com.smart.droid.apps.iambusy.model.ActionType;

/**
 * Listens for action view long clicks from list adapter.
 */
class ActionLongClickListener implements View.OnLongClickListener {

	final ActionListAdapter adapter;
	final int position;
	
	/**
	 * position indexes adapter.actions as it was when bound. reloadActions replaces the whole
	 * adapter rather than changing its list.
	 */
	ActionLongClickListener(ActionListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public boolean onLongClick(View v) {
		// only call and sms actions can be deleted
		if ((adapter.actions.get(position).getType() == ActionType.CALL) ||
			(adapter.actions.get(position).getType() == ActionType.SMS) ) {
			adapter.activity.confirmDelete(adapter.actions.get(position));			
		}
		// Returns true even for default actions, so the long press is always consumed.
		return true;
	}
}
