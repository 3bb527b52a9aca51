/*
 * Base item shape with id, name and description, which InAppGoods extends with price fields.
 */
package com.u17173.og173.data.model;

public class Goods {
    public String id;
    public String name;
    public String description;
}
