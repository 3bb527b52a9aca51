/*
 * Deprecated data holder for captcha server registration values, where new_captcha maps to the
 * captcha field.
 */
package com.u17173.passport.model;

import com.u17173.json.JsonProperty;

//	极验服务器验证数据。
@Deprecated
public class GeetestRegister {

    public String challenge;
    public String gt;
    @JsonProperty("new_captcha")
    public boolean captcha;
    public int success;
    public String key;
}
