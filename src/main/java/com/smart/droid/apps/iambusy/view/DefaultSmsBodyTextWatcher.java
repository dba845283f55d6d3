/*
 * Copies the edited text into the default action editor after every change. The before and during
 * callbacks stay empty because only the final text matters.
 */
package com.smart.droid.apps.iambusy.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the default editor's smsBody equal to the text. refreshUi sets the text itself, so this
 * must not call refreshUi.
 */
class DefaultSmsBodyTextWatcher implements TextWatcher {
    final ActivityAddDefaultAction activity;

    DefaultSmsBodyTextWatcher(ActivityAddDefaultAction activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.smsBody = s.toString();
    }
}
