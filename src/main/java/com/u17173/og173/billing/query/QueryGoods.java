/*
 * Contract for fetching localized in-app product details for given product ids.
 */
package com.u17173.og173.billing.query;

import com.u17173.og173.data.model.InAppGoods;

import java.util.List;

public interface QueryGoods {

    void queryInAppGoodsLocal(List<String> goodsIdList, QueryGoodsCallback<InAppGoods> callback);
}
