/*
 * Stand-in for the analytics SDK's Tracker (see GoogleAnalytics): the setters the app calls, no
 * reporting.
 */
package com.google.android.gms.analytics;

public class Tracker {
    /**
     * These setters ignore their flag in this stub, while the SDK switches the named reporting on
     * or off.
     */
    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }
}
