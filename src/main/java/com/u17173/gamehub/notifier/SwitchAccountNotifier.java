/*
 * Listener with a single callback for an account switch.
 */
package com.u17173.gamehub.notifier;

public interface SwitchAccountNotifier {
    void onSwitch();
}
