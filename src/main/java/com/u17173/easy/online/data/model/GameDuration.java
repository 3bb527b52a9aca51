/*
 * Holds two long duration values read from the JSON keys gameDuration and notEnrollGameDuration.
 */
package com.u17173.easy.online.data.model;

import com.u17173.json.JsonProperty;

public class GameDuration {

    @JsonProperty("gameDuration")
    public long gameDuration;
    @JsonProperty("notEnrollGameDuration")
    public long notEnrollGameDuration;

}
