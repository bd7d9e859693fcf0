/*
 * Stand-in for the ads SDK's AdListener (see MobileAds): the callbacks the app overrides, doing
 * nothing by default.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
