/*
 * Four kinds of action: per contact and fallback, each for calls and for SMS.
 */
package com.smart.droid.apps.iambusy.model;

/**
 * Stored by name() in the action table and read back with valueOf, so the names must not change.
 */
public enum ActionType {
	CALL, SMS, DEFAULT_CALL, DEFAULT_SMS
}
