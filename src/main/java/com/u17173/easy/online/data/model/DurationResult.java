/*
 * Wrapper whose JSON "data" field holds a GameDuration.
 */
package com.u17173.easy.online.data.model;

import com.u17173.json.JsonProperty;

public class DurationResult {

    @JsonProperty("data")
    public GameDuration data;

}
