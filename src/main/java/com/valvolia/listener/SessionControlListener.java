/*
 * A callback contract with one method per notification button, which the registered session screen
 * implements.
 */
package com.valvolia.listener;

/**
 * What the notification's pause, play and stop buttons ask of the session screen that registered
 * with NotificationServices.
 */
public interface SessionControlListener {
    void onPauseSession();
    void onPlaySession();
    void onStopSession();
}
