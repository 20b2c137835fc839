package com.telvonia.lfmf.camera.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact division for layout ratios, such as a screen height over the design height.
 */
public class DeviderUtil {

    /** a / b rounded half up to {@code scale} decimal places; b must not be 0. */
    public static double div(double a, double b, int scale) {
        // Double.toString makes 0.1 exactly 0.1, unlike new BigDecimal(0.1). Dividing by 0 throws
        // ArithmeticException.
        return new BigDecimal(Double.toString(a))
                .divide(new BigDecimal(Double.toString(b)), scale, RoundingMode.HALF_UP)
                .doubleValue();
    }
}
