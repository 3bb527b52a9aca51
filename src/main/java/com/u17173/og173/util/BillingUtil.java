package com.u17173.og173.util;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.u17173.og173.billing.PurchaseChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 计费的工具类.
 */
public class BillingUtil {

    /**
     * 过滤出正常的购买列表.
     *
     * @param purchaseList 来自 Google 的支付列表.
     * @return 返回正常的购买列表
     */
    public static List<Purchase> getNormalPurchaseList(List<Purchase> purchaseList) {
        // Always returns a new list, never null. Null or empty input gives an empty list.
        List<Purchase> normalList = new ArrayList<>();
        if (purchaseList != null && purchaseList.size() > 0) {
            for (Purchase purchase : purchaseList) {
                if (PurchaseChecker.isNormalPurchase(purchase)) {
                    normalList.add(purchase);
                }
            }
        }
        return normalList;
    }

    /**
     * getPriceCurrencySymbol gets the price currency symbol from a given price. For example, if the
     * given price is {@code $9.99}, then {@code $} will be retrieved.
     *
     * @param price a skuDetail price.
     * @return the currency symbol if successful, or the original price if not.
     */
    public static String getPriceCurrencySymbol(String price) {

        if (TextUtils.isEmpty(price)) {
            return price;
        }

        // Finds all the digits
        Matcher matcher = Pattern.compile("[٠-٩0-9]").matcher(price);

        // Position for first digit (index), initialized to -1
        int min = -1;
        // Position for last digit (index), initialized to -1
        int max = -1;

        try {
            // Search for all the digits in the given price
            while (matcher.find()) {

                // Remember the start of the first digit and the end of the last digit;
                // the numeric part of the price lies in this range

                if (min == -1) {
                    min = matcher.start();
                }

                // Keeps the end of the last digit. With "$9.99", min is 1 and max is 5, so the
                // numeric part is "9.99".
                max = matcher.end();
            }

            // If a matching digit is not found, return the price.
            if ((min == -1) || (max <= min)) {
                // A price with no digits, such as "Free", is returned unchanged.
                return price;
            }

            // Extract the numeric part of the price
            String currencySymbol = price.substring(min, max);

            // Remove non-currency sign.
            String replace = price.replaceAll(currencySymbol, "");
            // For "$9.99" the numeric part is removed, leaving "$". For "9.99 €", trimming leaves
            // "€".
            return replace.trim();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Should not reach here, but we should handle in this case.
        return price;
    }
}
