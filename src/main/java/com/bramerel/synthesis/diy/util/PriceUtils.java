package com.bramerel.synthesis.diy.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class PriceUtils {
    private PriceUtils() {
    }

    /** a - b in decimal arithmetic, rounded half-up to scale places. */
    public static String subtract(double a, double b, int scale) {
        // valueOf goes through the double's text, so 0.3 - 0.1 at scale 2 gives "0.20" rather than
        // a binary remainder.
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
