/*
 * Reads the one-letter JSON fields v and i into version and ip.
 */
package com.u17173.og173.data.model;

import com.u17173.json.JsonProperty;

public class IP {
    @JsonProperty("v")
    public String version;
    @JsonProperty("i")
    public String ip;
}
