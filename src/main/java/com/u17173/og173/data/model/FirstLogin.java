/*
 * Wraps the integer read from the JSON field first_login as value.
 */
package com.u17173.og173.data.model;

import com.u17173.json.JsonProperty;

public class FirstLogin {
    @JsonProperty("first_login")
    public int value;
}
