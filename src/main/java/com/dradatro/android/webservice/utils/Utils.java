/*
 * Converts a byte array to a lowercase hexadecimal string with two characters per byte, so an
 * empty array gives "".
 */
package com.dradatro.android.webservice.utils;

public class Utils {

    public static String toHexString(final byte[] digest) {
        final StringBuffer hexBuilder = new StringBuffer();

        final String hex;

        // Null input yields null rather than an empty string.
        if (digest == null) {
            hex = null;
        } else {
            for (int i = 0; i < digest.length; i++) {
                // Masking after the shift drops the sign bits the byte gains on widening, so 0xAB
                // gives 10, then 11 on the second pass: "ab".
                int halfbyte = (digest[i] >>> 4) & 0x0F;
                int c = 0;

                // two passes: high nibble first, then low nibble
                do {
                    if ((0 <= halfbyte) && (halfbyte <= 9)) {
                        hexBuilder.append((char) ('0' + halfbyte));
                    } else {
                        hexBuilder.append((char) ('a' + (halfbyte - 10)));
                    }

                    // The while test c++ < 1 holds only when c is 0.
                    halfbyte = digest[i] & 0x0F;
                } while (c++ < 1);
            }
            hex = hexBuilder.toString();
        }
        return hex;
    }

}
