/*
 * Describes the install event payload; EventCacheConverter wraps a single instance in a
 * one-element JSON array. It repeats most of Event's fields and keys but adds gameChannel,
 * thirdAttribution and pubDid, and carries no role. The time is fixed when the object is
 * constructed, so building it early records an earlier timestamp.
 */
package com.u17173.easy.bi.data.model;

import com.u17173.json.IgnoreNull;
import com.u17173.json.JsonProperty;

import java.util.Map;

/**
 * 激活事件
 *
 */

public class InstallEvent {

    @JsonProperty("pack_id")
    public String packId;

    @JsonProperty("app_id")
    public String appId;

    @JsonProperty("channel_id")
    public String channelId;

    @JsonProperty("event_type")
    public String type;

    @JsonProperty("event_name")
    public String name = "";

    @JsonProperty("game_channel")
    public String gameChannel;

    @JsonProperty("third_attribution")
    public Map<String, String> thirdAttribution;

    @JsonProperty("pub_did")
    public String pubDid;

    @JsonProperty("event_id")
    public String id;

    @IgnoreNull
    @JsonProperty("mode")
    public Integer mode;

    @JsonProperty("session")
    public String sessionId;

    @JsonProperty("sdk_type")
    public String sdkType;

    @JsonProperty("event_params")
    public Map<String, String> params;

    @JsonProperty("event_ts_ms")
    private final long time = System.currentTimeMillis();

    public long getTime() {
        return time;
    }

    public String uid;


}
