/*
 * Keeps one static counter that every screen in the process shares; it starts at zero whenever the
 * process starts.
 */
package com.valvolia;

/**
 * Counts the screens that are started and not yet stopped. Every screen calls activityStarted()
 * in onStart() and activityStopped() in onStop(), so the count is the number of visible screens
 * and the app is in the foreground while it is above zero.
 */
public class SessionTracker {
    private static int startedCount = 0;

    public static void activityStarted() {
        startedCount++;
    }

    public static void activityStopped() {
        // The count is clamped at zero, so a stop without a matching start cannot make it
        // negative.
        if (startedCount > 0) {
            startedCount--;
        }
    }
}
