/*
 * Checked exception that adds no message, fields or constructors.
 */
package com.u17173.og173.exception;

public class LoginException extends Exception {
}
