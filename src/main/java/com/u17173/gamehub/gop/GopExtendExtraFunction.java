/*
 * Deprecated hook for querying store items by a list of SKU strings, reporting through a raw-typed
 * callback.
 */
package com.u17173.gamehub.gop;

import android.app.Activity;

import com.u17173.gamehub.extend.QueryGoodsCallback;

import java.util.List;

@Deprecated
public interface GopExtendExtraFunction {
    @Deprecated
    void actualQuerySkuList(Activity activity, List<String> skuList, QueryGoodsCallback callback);
}
