/*
 * Stand-in for Google's mobile ads SDK (com.google.android.gms:play-services-ads), which no
 * registry here serves: no ad network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing in this stub, while the SDK's initialize starts the ads SDK for that app id.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
