/*
 * Holds one long timestamp from the server-time reply.
 */
package com.u17173.og173.data.model;

public class ServerTime {
    public long timestamp;
}
