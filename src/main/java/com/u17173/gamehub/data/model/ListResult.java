/*
 * Generic response wrapper pairing status fields with a list of T in data; JSON status_code binds
 * to statusCode.
 */
package com.u17173.gamehub.data.model;

import com.u17173.json.JsonProperty;

import java.util.List;

public class ListResult<T> {

  @JsonProperty("status_code")
  public int statusCode;

  public String status;
  public String message;

  public int code;
  public List<T> data;
}
