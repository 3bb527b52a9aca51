/*
 * A single callback signalling that a logout has finished.
 */
package com.u17173.og173;

public interface LogoutNotifier {

    void onComplete();

}
