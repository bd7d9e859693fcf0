/*
 * Declares play, stop and pause session hooks with no arguments.
 */
package com.valvolia.callbacks;

public interface UpdateCallbacks {
    void onPlaySession();
    void onStopSession();
    void onPauseSession();
}
