/*
 * Carries one string key, with no JSON name mapping declared.
 */
package com.u17173.og173.data.model;

public class ErrorDeleteAccount {
    public String key;
}
