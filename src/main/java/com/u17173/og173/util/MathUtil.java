/*
 * Decimal helpers: dividing two longs through BigDecimal, and formatting a double rounded to two
 * places.
 */
package com.u17173.og173.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class MathUtil {

    public static double divide(long a, long b) {
        BigDecimal decimalA = new BigDecimal(a);
        BigDecimal decimalB = new BigDecimal(b);
        // DECIMAL128 caps the quotient at 34 digits, so 1/3 returns about 0.333 instead of
        // throwing on a non-terminating result. A b of 0 still throws ArithmeticException.
        return decimalA.divide(decimalB, MathContext.DECIMAL128).doubleValue();
    }

    public static String toTwoDecimals(double number) {
        // BigDecimal.valueOf starts from the double's shortest string form, so 1.005 rounds half
        // up to "1.01", and 3.0 becomes "3.00".
        return String.valueOf(BigDecimal.valueOf(number).setScale(2, RoundingMode.HALF_UP));
    }
}
