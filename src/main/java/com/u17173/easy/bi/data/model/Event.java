/*
 * Describes one reported event. Each annotated field carries the JSON key given in its
 * JsonProperty annotation. The time is taken when the object is constructed, not when it is cached
 * or sent. uid and role have no key annotation, so their output depends on the JSON library's
 * defaults.
 */
package com.u17173.easy.bi.data.model;

import com.u17173.json.IgnoreNull;
import com.u17173.json.JsonProperty;

import java.util.Map;

/**
 * 事件实体类
 *
 */

public class Event {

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

    public Role role;
}
