package com.u17173.gamehub.extend;

import java.util.List;

/**
 * 商品信息查询回调
 */
public interface QueryGoodsCallback<T> {

    /**
     * 查询到商品信息
     *
     * @param goodsList 商品信息
     */
    void onSuccess(List<T> goodsList);

    /**
     * 发生错误
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    void onError(int errorCode, String message);
}
