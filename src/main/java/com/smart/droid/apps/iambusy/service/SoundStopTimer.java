/*
 * Countdown that stops the executor's current sound when it ends. Ticks do nothing, so only its
 * total length matters.
 */
package com.smart.droid.apps.iambusy.service;

import android.os.CountDownTimer;

class SoundStopTimer extends CountDownTimer {
    final ActionExecutor executor;

    SoundStopTimer(ActionExecutor executor,
                   long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.executor = executor;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        executor.stopSound();
    }
}
