/*
 * Declares three no-argument session hooks: pause, play and stop.
 */
package com.valvolia.callbacks;

public interface BindCallbacks {
    void onPauseSession();
    void onPlaySession();
    void onStopSession();
}
