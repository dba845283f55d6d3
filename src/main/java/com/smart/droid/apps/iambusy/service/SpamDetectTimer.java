/*
 * Countdown that keeps the executor's spamDetected flag true while it runs and clears it when it
 * finishes.
 */
package com.smart.droid.apps.iambusy.service;

import android.os.CountDownTimer;

class SpamDetectTimer extends CountDownTimer {
	final ActionExecutor executor;

	SpamDetectTimer(ActionExecutor executor,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.executor = executor;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Set on every tick, so the flag stays true for the whole window.
		executor.spamDetected = true;
	}

	@Override
	public void onFinish() {
		executor.spamDetected = false;
	}
}
