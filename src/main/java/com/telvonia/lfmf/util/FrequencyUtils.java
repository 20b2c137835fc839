package com.telvonia.lfmf.util;

/**
 * Wi-Fi 频段判断，参数为频率（MHz）
 * <p>
 * 2.4 GHz channels run from 2412 to 2484 MHz, 5 GHz channels from 4915 to 5885 MHz. The screens
 * call the same two checks under several names.
 */
public class FrequencyUtils {

    private FrequencyUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean is24GHz(int frequency) {
        // Both bounds are exclusive. Any value outside both bands, such as the -1 from
        // getWifiFrequency, is neither 2.4 nor 5 GHz.
        return frequency > 2400 && frequency < 2500;
    }

    public static boolean is5GHz(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }

    public static boolean isTwoPointFour(int frequency) {
        return is24GHz(frequency);
    }

    public static boolean isTwoPointFourGhz(int frequency) {
        return is24GHz(frequency);
    }

    public static boolean isFiveGhz(int frequency) {
        return is5GHz(frequency);
    }
}
