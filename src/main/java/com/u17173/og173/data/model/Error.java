/*
 * Plain pair of an integer error code and its message text.
 */
package com.u17173.og173.data.model;

public class Error {
    public int errorCode;
    public String errorMessage;
}
