/*
 * Holds the views of one action row so the adapter can fill them without repeated lookups: the
 * whole row for background and clicks, plus its icon and label found by id.
 */
package com.smart.droid.apps.iambusy.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.droid.apps.iambusy.R;

public class ActionViewHolder extends RecyclerView.ViewHolder {
    public ImageView actionImage;
    public TextView actionName;
    public View rowView;

    public ActionViewHolder(View itemView) {
        super(itemView);
        this.rowView = itemView;
        this.actionImage = (ImageView) itemView.findViewById(R.id.row_action_image);
        this.actionName = (TextView) itemView.findViewById(R.id.row_action_name);
    }
}
