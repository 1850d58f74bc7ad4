/*
 * Hashes a byte array with MD5 and renders the digest as lower-case hex text, two characters per
 * byte.
 */
package com.prirarix.ebus.pay.wxpay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * The MD5 digest of the bytes as 32 lower-case hex digits.
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask after the shift undoes sign extension: byte 0xAB is -85, -85 >> 4 is
                // -6, and -6 & 0xf is 10, the digit a.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Returns null rather than throwing when no MD5 provider is available.
            return null;
        }
    }
}
