/*
 * Single-method listener for an exit event.
 */
package com.u17173.gamehub.notifier;

public interface ExitAppNotifier {
    void onExit();
}
