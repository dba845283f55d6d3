/*
 * Stand-in for the licensing library's callback (the library and its licence server are not to
 * be had here). The stand-in checker only ever refuses, so refusal is all it reports.
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

    /**
     * The library's version takes a reason code.
     */
    void dontAllow();
}
