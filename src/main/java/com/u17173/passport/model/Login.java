package com.u17173.passport.model;

import com.u17173.json.JsonProperty;

public class Login {
    @JsonProperty("token_type")
    public String tokenType;
    @JsonProperty("access_token")
    public String token;

    /**
     * The Authorization header value: tokenType, a space, then token.
     */
    public String getAuthorization() {
        return tokenType + " " + token;
    }
}
