/*
 * Captcha verification data mapped from JSON keys through JsonProperty, such as captcha_id to
 * captchaId and gen_time to time.
 */
package com.u17173.passport.model;

import com.u17173.json.JsonProperty;

// 极验验证数据。
public class GeetestParam {

    @JsonProperty("captcha_id")
    public String captchaId;
    @JsonProperty("captcha_output")
    public String captchaOutput;
    @JsonProperty("lot_number")
    public String lotNumber;
    @JsonProperty("is_offline")
    public boolean offline;
    @JsonProperty("pass_token")
    public String passToken;
    @JsonProperty("gen_time")
    public String time;

    /**
     * Converts the offline flag to an int: true gives 1 and false gives 0.
     */
    public int isOffline() {
        return offline ? 1 : 0;
    }
}
