/*
 * Data holder for one goods entry. Its fields bind to goods_-prefixed JSON keys, with goods_note
 * filling description, and the price is kept as a string.
 */
package com.u17173.gamehub.data.model;

import com.u17173.json.JsonProperty;

/**
 * 充值获取游戏商品信息.
 */
public class InAppGoodsInfo {

  @JsonProperty("goods_id")
  public String id;

  @JsonProperty("goods_name")
  public String name;

  @JsonProperty("goods_note")
  public String description;

  @JsonProperty("goods_price")
  public String price;
}
