package com.u17173.og173.billing.query;

import java.util.List;

/**
 * @param <T> 商品类型
 */
public interface QueryGoodsCallback<T> {

    /**
     * 查询商品成功
     *
     * @param list 商品列表
     */
    void onSuccess(List<T> list);

    /**
     * 查询商品失败
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    void onError(int errorCode, String errorMessage);
}
