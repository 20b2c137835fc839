/*
 * Computes the MD5 of a string as 32 lowercase hex characters, reusing one static digest and one
 * static builder for every call.
 */
package com.telvonia.lfmf.camera.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private Md5Util() {
    }

    private static MessageDigest sMd5MessageDigest;
    private static StringBuilder sStringBuilder;

    static {
        try {
            sMd5MessageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException err) {
        }
        sStringBuilder = new StringBuilder();
    }

    /**
     * Both static objects are shared, so calls from different threads must not overlap; the digest
     * is null if MD5 was unavailable at class load.
     */
    public static String md5(String s) {
        sMd5MessageDigest.reset();
        // getBytes uses the platform default charset, so the hash of non-ASCII text depends on it.
        sMd5MessageDigest.update(s.getBytes());
        final byte[] digest = sMd5MessageDigest.digest();
        sStringBuilder.setLength(0);
        for (final byte dig : digest) {
            // Masking maps signed bytes to 0..255 and the zero pad keeps two characters each; for
            // example -1 becomes 255, giving "ff", and 10 becomes "0a".
            final int byteDigit = dig & 0xFF;
            if (byteDigit < 0x10) {
                sStringBuilder.append('0');
            }
            sStringBuilder.append(Integer.toHexString(byteDigit));
        }
        return sStringBuilder.toString();
    }
}
