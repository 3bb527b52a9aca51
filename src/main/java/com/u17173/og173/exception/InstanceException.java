/*
 * Checked exception carrying a message and cause; instancePlatforms catches it when instance
 * creation fails.
 */
package com.u17173.og173.exception;

public class InstanceException extends Exception {

    public InstanceException(String message, Throwable cause) {
        super(message, cause);
    }

}
