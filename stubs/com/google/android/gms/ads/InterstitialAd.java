/*
 * Stand-in for the ads SDK's interstitial (the ads SDK is not served here). No ad network is
 * reached, so no ad ever loads and there is never one to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * The SDK's turns true once a load completes.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
