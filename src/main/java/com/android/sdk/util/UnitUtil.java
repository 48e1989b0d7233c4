/*
 * Turns yuan text into whole fen: "0.99" gives 99, "1.005" rounds half up to 101, and an amount
 * beyond int range throws.
 */
package com.android.sdk.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UnitUtil {

    /**
     * A price in yuan, as text ("6", "0.99"), in whole fen.
     */
    public static int strYuan2IntFen(String yuan) {
        return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).intValueExact();
    }
}
