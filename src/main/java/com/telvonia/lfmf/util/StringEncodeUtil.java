package com.telvonia.lfmf.util;

/**
 * 字节编码为十六进制文字
 * <p>
 * Used to send a Wi-Fi name with Chinese characters over the sound wave, which carries ASCII
 * only: each byte becomes two upper-case hex digits, e.g. "中" (UTF-8 E4 B8 AD) gives "E4B8AD".
 */
public class StringEncodeUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private StringEncodeUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String encode(byte[] bytes) {
        if (bytes == null) {
            // A null array gives "", the same as an empty one.
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask drops the sign bits of a negative byte: 0xE4 is -28, and -28 >> 4 is -2,
            // which masks to 0xE.
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }
}
