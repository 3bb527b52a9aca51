/*
 * Role details attached to an Event. level and power are primitive longs, so they default to 0
 * when unset, while the String fields stay null.
 */
package com.u17173.easy.bi.data.model;

import com.u17173.json.JsonProperty;

public class Role {

    public Role() {
    }

    @JsonProperty("role_id")
    public String id;

    @JsonProperty("role_name")
    public String name;

    @JsonProperty("role_profession_id")
    public String professionId;

    @JsonProperty("role_level")
    public long level;

    // 对应 Zone
    @JsonProperty("zone_id")
    public String zoneId;

    // 对应 Zone
    @JsonProperty("zone_name")
    public String zoneName;

    @JsonProperty("role_power")
    public long power;
}
