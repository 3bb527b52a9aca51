/*
 * Three plain string fields, code, msg and desc, with no JSON name mapping.
 */
package com.u17173.og173.data.model;

public class GeetestError {
    public String code;
    public String msg;
    public String desc;
}
