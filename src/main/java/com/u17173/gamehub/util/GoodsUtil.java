/*
 * Converts between lists of product ids, server goods records and the client InAppGoods model. A
 * null input list yields an empty list.
 */
package com.u17173.gamehub.util;

import com.u17173.gamehub.data.model.InAppGoodsInfo;
import com.u17173.gamehub.model.InAppGoods;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GoodsUtil {

  /**
   * Each record gets only its id, and its other fields stay at their defaults. Input order is
   * kept.
   */
  public static List<InAppGoodsInfo> toGoodsInfoList(List<String> ids) {
    if (ids == null) {
      return new ArrayList<>();
    }

    List<InAppGoodsInfo> infos = new ArrayList<>(ids.size());
    for (String id : ids) {
      InAppGoodsInfo info = new InAppGoodsInfo();
      info.id = id;
      infos.add(info);
    }

    return infos;
  }

  /**
   * Prices are always labelled as yuan. A price of "6.5" becomes formattedPrice "￥6.5", currency
   * CNY, symbol ￥ and priceAmountMicros 6500000.
   */
  public static List<InAppGoods> toGoodsLocal(List<InAppGoodsInfo> goods) {
    if (goods == null) {
      return new ArrayList<>();
    }

    List<InAppGoods> goodsList = new ArrayList<>();
    for (InAppGoodsInfo info : goods) {
      InAppGoods item = new InAppGoods();
      item.id = info.id;
      item.name = info.name;
      item.description = info.description;
      item.priceCurrencyCode = "CNY";
      item.formattedPrice = "￥" + info.price;
      item.priceAmountMicros = toPriceAmountMicros(info.price);
      item.priceCurrencySymbol = "￥";

      goodsList.add(item);
    }

    return goodsList;
  }

  /**
   * Keeps input order, so for the id field it undoes toGoodsInfoList.
   */
  public static List<String> toIds(List<InAppGoodsInfo> goods) {
    if (goods == null) {
      return new ArrayList<>();
    }

    List<String> ids = new ArrayList<>(goods.size());
    for (InAppGoodsInfo info : goods) {
      ids.add(info.id);
    }

    return ids;
  }

  /**
   * Parses a decimal price into millionths, and the conversion truncates toward zero: "6.5" gives
   * 6500000. A non-numeric price throws NumberFormatException, a null one NullPointerException.
   */
  public static long toPriceAmountMicros(String price) {
    return BigDecimal.valueOf(Double.parseDouble(price)).movePointRight(6).longValue();
  }
}
