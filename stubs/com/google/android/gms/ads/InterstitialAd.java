/*
 * Stand-in for the ads SDK's InterstitialAd (see MobileAds): it never loads, so isLoaded() stays
 * false and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Always false in this stub, whereas the SDK returns true once an ad has finished loading.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
