/*
 * Parsed gateway response: code, message, status_code, status, and data kept as a raw string.
 */
package com.u17173.gamehub.gateway;

import com.u17173.json.JsonProperty;

public class GatewayResult {
    public int code;
    public String message;
    /**
     * Maps the JSON key status_code onto this camel-case field.
     */
    @JsonProperty("status_code")
    public int statusCode;
    public String status;
    public String data;
}
