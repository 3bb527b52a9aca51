/*
 * Holds a string key paired with a hash read from the JSON field code_hash.
 */
package com.u17173.og173.data.model;

import com.u17173.json.JsonProperty;

public class Captcha {
    public String key;
    @JsonProperty("code_hash")
    public String codeHash;
}
