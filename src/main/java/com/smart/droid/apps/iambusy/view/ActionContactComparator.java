package com.smart.droid.apps.iambusy.view;

import com.smart.droid.apps.iambusy.model.Action;

import java.util.Comparator;

class ActionContactComparator implements Comparator {
    final ActivityMain activity;

    ActionContactComparator(ActivityMain activity) {
        this.activity = activity;
    }

    public int compareByContactThenName(Action a1, Action a2) {
        return a1.getContactName().equals(a2.getContactName()) ?
                a1.getType().name().compareTo(a2.getType().name())
                : a1.getContactName().compareTo(a2.getContactName());
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByContactThenName((Action) lhs, (Action) rhs);
    }
}
