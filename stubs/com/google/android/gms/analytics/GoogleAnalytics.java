/*
 * Stand-in for Google's analytics SDK (com.google.android.gms:play-services-analytics), which no
 * registry here serves. It keeps the real member names the app calls and sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setLocalDispatchPeriod(int seconds) {
    }

    /**
     * Ignores trackingId in this stub; the SDK's tracker is bound to that property id and sends
     * hits for it.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    /**
     * Both report methods are empty in this stub, while the SDK uses them to report activity
     * starts and stops.
     */
    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }
}
