/*
 * Stand-in for the licensing library's checker (the library and its licence server are not to be
 * had here). It always refuses: every check answers dontAllow.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

    public LicenseChecker(Context context) {
    }

    /**
     * Answers at once; the library's checker answers asynchronously.
     */
    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow();
    }

    public void onDestroy() {
    }
}
