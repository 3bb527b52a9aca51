package com.u17173.og173.model;

/**
 * AIHelpPlugin copies zoneId, zoneName, id, name, level and power into customer-service custom
 * data.
 */
public class Role {

    /** 区服 ID */
    public String zoneId;

    /** 区服名称 */
    public String zoneName;

    /** 角色 ID */
    public String id;

    /** 角色名称 */
    public String name;

    /**
     * 等级。
     */
    public int level;

    /** 战力 */
    public String power;

    /**
     * 职业 ID。
     */
    public String professionId;

    /**
     * 职业名称。
     */
    public String professionName;
}
