/*
 * Holds an event name and its time as plain strings.
 */
package com.u17173.easy.cybi.model;

public class CacheEvent {
    public String name;
    public String time;
}
