/*
 * Orders actions by contact name, and by the name of their action type when the contact names are
 * equal.
 */
package com.smart.droid.apps.iambusy.view;

import com.smart.droid.apps.iambusy.model.Action;

import java.util.Comparator;

class ActionContactComparator implements Comparator<Action> {
    final ActivityMain activity;

    ActionContactComparator(ActivityMain activity) {
        this.activity = activity;
    }

    /**
     * A null contact name on either side throws; for example Ann/SMS sorts before Bob/CALL, and
     * Ann/CALL sorts before Ann/SMS.
     */
    public int compareByContactThenName(Action a1, Action a2) {
        return a1.getContactName().equals(a2.getContactName()) ?
                a1.getType().name().compareTo(a2.getType().name())
                : a1.getContactName().compareTo(a2.getContactName());
    }

    @Override
    public int compare(Action lhs, Action rhs) {
        return compareByContactThenName(lhs, rhs);
    }
}
