/*
 * Stand-in for the ads SDK's AdRequest (see MobileAds): an empty request built by its Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
