/*
 * Stand-in for the ads SDK's request (the ads SDK is not served here): it carries nothing, as no
 * ad network is reached.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * The SDK's Builder also takes keywords; this one takes nothing.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
