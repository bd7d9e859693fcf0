/*
 * Three no-argument hooks for play, stop and pause of sessions.
 */
package com.valvolia.callbacks;

public interface MergeCallbacks {
    void onPlaySession();
    void onStopSession();
    void onPauseSession();
}
