/*
 * Game role details passed to plugins; power is a boxed Long, so null can mean unknown.
 */
package com.u17173.gamehub.model;

/**
 * 游戏角色
 */
public class Role {
    public String id;
    public String name;
    public int level;
    public String zoneId;
    public String zoneName;
    public String professionId;
    public String professionName;
    /**
     * 战力，未知时为 null
     */
    public Long power;
}
