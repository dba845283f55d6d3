/*
 * Orders actions by the name of their action type only, ignoring contacts; for example a CALL
 * action sorts before an SMS action.
 */
package com.smart.droid.apps.iambusy.view;

import com.smart.droid.apps.iambusy.model.Action;

import java.util.Comparator;

class ActionNameComparator implements Comparator<Action> {
    final ActivityMain activity;

    ActionNameComparator(ActivityMain activity) {
        this.activity = activity;
    }

    public int compareByName(Action a1, Action a2) {
        return a1.getType().name().compareTo(a2.getType().name());
    }

    @Override
    public int compare(Action lhs, Action rhs) {
        return compareByName(lhs, rhs);
    }
}
