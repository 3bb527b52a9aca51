/*
 * Holds one event's name and params while GameHubEventTracker queues it.
 */
package com.u17173.gamehub.event;

import java.util.Map;

public class CustomizeEvent {
    public String name;
    public Map<String, String> params;
}
