package com.zenlanor.pz;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;

/**
 * @Description 价格格式器
 */

public class PriceFormat {
    /** 纯数字，不带单位，如 12.12 **/
    public static String toNumberPrice(String currencyCode,long originAmount){
        String price = toDisplayPrice(currencyCode, originAmount);

        price = price.replace(",","");

        return price;

    }

    public static String toDisplayPrice(String currencyCode,long originAmount){
        // Currency.getInstance throws IllegalArgumentException for an unknown code; some
        // currencies report -1 digits, which Math.max and the <=0 branch below treat as zero.
        int fractionDigits = Currency.getInstance(currencyCode).getDefaultFractionDigits();
        // Shifts the point six places and rounds half up, e.g. 12345678 for USD gives 12.345678
        // and then "12.35", while for JPY it gives "12".
        String amount_str = new BigDecimal(originAmount).movePointLeft(6).setScale(Math.max(fractionDigits, 0), RoundingMode.HALF_UP).toString();

        String finalAmount_str = "";

        String integerAmount;
        String decimalAmount;

        if (fractionDigits<=0){
            integerAmount = amount_str;
            finalAmount_str = toDisplayPrice(integerAmount);
        }else{
            // A positive scale always leaves a fractional part in the string, so index 1 exists
            // here.
            String[] amountsArray = amount_str.split("\\.");
            integerAmount = amountsArray[0];
            decimalAmount = amountsArray[1];

            finalAmount_str = toDisplayPrice(integerAmount)+"."+decimalAmount;
        }

        return finalAmount_str;

    }

    public static double toDoublePrice(String currencyCode,long originAmount){

        String price = toDisplayPrice(currencyCode, originAmount);
        price = price.replace(",","");
        double price_double = 0;
        try {
            price_double = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            price_double =  (originAmount / 1000000.00);
        }

        return price_double;
    }

    private static String toDisplayPrice(String priceStr){
        byte value[] = priceStr.getBytes();
        int dataLength = value.length;
        int dataNum = value.length/3;
        // Adds one comma per group of three after the first: 7 digits get 7+2 bytes for
        // "1,234,567", and 6 digits get 6+1 for "123,456".
        byte dataValue[]= new byte[dataLength+(dataLength%3==0?dataNum-1:dataNum)];

        int dataIndex = 0;
        for (int valueIndex = value.length-1;valueIndex >=0;valueIndex--){
            if((dataLength-valueIndex-1)%3==0 && dataIndex!=0){
                dataValue[dataIndex++]= ',';
            }
            dataValue[dataIndex++]= value[valueIndex];
        }
        StringBuilder price_str = new StringBuilder(new String(dataValue));

        price_str = price_str.reverse();

        return price_str.toString();

    }
}
