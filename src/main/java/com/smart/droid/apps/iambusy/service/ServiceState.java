/*
 * Whether busy mode is running, kept in BusyService.state.
 */
package com.smart.droid.apps.iambusy.service;

public enum ServiceState {
	ON, OFF
}
