/*
 * Five strings read from snake_case JSON fields, plus an isOffline flag that has no JSON mapping
 * of its own.
 */
package com.u17173.og173.data.model;

import com.u17173.json.JsonProperty;

public class GeetestResult {
    @JsonProperty("captcha_id")
    public String captchaId;
    @JsonProperty("gen_time")
    public String genTime;
    @JsonProperty("lot_number")
    public String lotNumber;
    @JsonProperty("pass_token")
    public String passToken;
    @JsonProperty("captcha_output")
    public String captchaOutput;

    public boolean isOffline;
}
