/*
 * Sorts purchases into pre-registration ones, whose product list contains the SKU id from the init
 * config, and normal ones, which are all the rest.
 */
package com.u17173.og173.billing;

import com.android.billingclient.api.Purchase;
import com.u17173.og173.OG173;

import java.util.List;

public class PurchaseChecker {

    public static boolean isNormalPurchase(Purchase purchase) {
        return !isPreRegisterPurchase(purchase);
    }

    /**
     * Any matching product makes the purchase pre-registration. An empty product list or a null
     * configured id gives false, so the purchase counts as normal.
     */
    public static boolean isPreRegisterPurchase(Purchase purchase) {
        List<String> skuList = purchase.getProducts();
        for (String s : skuList) {
            if (s.equals(OG173.getInstance().getInitConfig().getPreRegisterSkuId())) {
                return true;
            }
        }
        return false;
    }

}
