/*
 * Binds the main screen's list of actions to rows inflated from row_action, one row per list
 * entry. Each row gets a phone or SMS icon. Default actions get a highlighted background and a
 * fixed label, and contact actions get a transparent background and a "name (number)" label. Every
 * row also gets click and long-click listeners that carry the row position back into this
 * adapter's list and activity.
 */
package com.smart.droid.apps.iambusy.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smart.droid.apps.iambusy.R;
import com.smart.droid.apps.iambusy.model.Action;
import com.smart.droid.apps.iambusy.model.ActionType;

import java.util.ArrayList;

public class ActionListAdapter extends RecyclerView.Adapter {
    /**
     * Read by position from the click listeners; the caller's list is stored as given, so later
     * changes to it show on the next bind.
     */
    ArrayList<Action> actions;
    ActivityMain activity;


    public ActionListAdapter(ActivityMain activity, ArrayList<Action> actions) {
        this.actions = actions;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_action, parent, false);
        return new ActionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ActionViewHolder actionViewHolder = (ActionViewHolder) holder;
        // CALL and DEFAULT_CALL get the phone icon; every other type, SMS included, gets the SMS
        // icon.
        if (actions.get(position).getType() == ActionType.CALL
                || actions.get(position).getType() == ActionType.DEFAULT_CALL) {
            actionViewHolder.actionImage.setImageResource(R.drawable.icon_phone_btn);
        } else {
            actionViewHolder.actionImage.setImageResource(R.drawable.icon_sms_btn);
        }
        // Holds the label; for a contact action with name Ann and number 555 it becomes "Ann
        // (555)".
        StringBuilder sb = new StringBuilder();
        if (actions.get(position).getType() == ActionType.DEFAULT_CALL
                || actions.get(position).getType() == ActionType.DEFAULT_SMS) {
            // Rows are recycled, so the highlight set here for default actions must be undone by
            // the transparent background in the other branch.
            actionViewHolder.rowView.setBackgroundColor(actionViewHolder.rowView.getContext().getResources().getColor(R.color.colorPrimaryLight));
            if (actions.get(position).getType() == ActionType.DEFAULT_CALL) {
                sb.append(activity.getResources().getString(R.string.layout_default_action_call));
            } else {
                sb.append(activity.getResources().getString(R.string.layout_default_action_sms));
            }
        } else {
            actionViewHolder.rowView.setBackgroundColor(actionViewHolder.rowView.getContext().getResources().getColor(R.color.transparent));
            sb.append(actions.get(position).getContactName());
            sb.append(" (");
            sb.append(actions.get(position).getContactNumber());
            sb.append(")");
        }
        actionViewHolder.actionName.setText(sb.toString());

        // New listeners are built on every bind because a recycled holder may now show a different
        // position.
        actionViewHolder.rowView.setOnClickListener(new ActionItemClickListener(this, position));

        actionViewHolder.rowView.setOnLongClickListener(
                new ActionLongClickListener(this, position));
    }
}
