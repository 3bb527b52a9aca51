/*
 * Carries one value, the JSON username mapped to the name field.
 */
package com.u17173.passport.model;

import com.u17173.json.JsonProperty;

//	重置密码信息。
public class ResetPassword {

    @JsonProperty("username")
    public String name;
}
