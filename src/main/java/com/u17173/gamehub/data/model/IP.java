/*
 * Data holder whose ip and version fields bind to JSON keys i and v.
 */
package com.u17173.gamehub.data.model;

import com.u17173.json.JsonProperty;

public class IP {

  @JsonProperty("i")
  public String ip;

  @JsonProperty("v")
  public String version;
}
