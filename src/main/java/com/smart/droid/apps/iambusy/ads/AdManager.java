/*
 * Keeps one interstitial for the whole app in a static field, while each banner loads on its own
 * view. initAds must run before showInterstitial can show anything, and every load uses a fresh
 * request with no options set.
 */
package com.smart.droid.apps.iambusy.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the banner of each screen and the interstitial that the main screen shows on back.
 */
public class AdManager {

	/**
	 * Null until initAds runs; a later initAds replaces it with a new ad that has not loaded yet.
	 */
	private static InterstitialAd interstitialAd;

	/**
	 * Prepares the interstitial and starts loading it.
	 */
	public static void initAds(Activity activity) {
		interstitialAd = new InterstitialAd(activity);
		// Loading starts right away, so the ad may be ready by the time showInterstitial is
		// called.
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * A null view is skipped, so a layout without a banner needs no check by the caller.
	 */
	public static void loadBanner(AdView adView) {
		if (adView != null) {
			adView.loadAd(new AdRequest.Builder().build());
		}
	}

	/**
	 * Shows the interstitial once it has loaded; until then nothing is shown.
	 */
	public static void showInterstitial() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
}
