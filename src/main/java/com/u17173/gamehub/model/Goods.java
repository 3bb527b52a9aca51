/*
 * Plain base model holding an id, name and description for goods.
 */
package com.u17173.gamehub.model;

public class Goods {
    public String id;
    public String name;
    public String description;
}
