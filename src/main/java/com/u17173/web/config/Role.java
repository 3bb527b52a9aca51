/*
 * Plain serializable holder for the game role carried in the config and handed to the page;
 * JsonProperty annotations attach snake_case names such as zone_id to the multi-word fields.
 */
package com.u17173.web.config;

import com.u17173.web.util.json.JsonProperty;

import java.io.Serializable;

@SuppressWarnings("unused")
public class Role implements Serializable {
    public String uid;
    public Long power;
    public Integer level;

    @JsonProperty("zone_id")
    public String zoneId;

    @JsonProperty("zone_name")
    public String zoneName;

    @JsonProperty("role_id")
    public String roleId;

    @JsonProperty("role_name")
    public String roleName;

    @JsonProperty("profession_id")
    public String professionId;

    @JsonProperty("profession_name")
    public String professionName;
}
