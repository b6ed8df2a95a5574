/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters; a null
 * input returns null.
 */
package fenrolix.com.taxilibrary.utils.basic;

import java.security.MessageDigest;

public class DigestUtils {

    private static final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',};

    public static String md5(String source) {
        if (source == null) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() with no argument uses the platform default charset, so for non-ASCII text
            // the hash depends on that charset.
            md5.update(source.getBytes());
            return new String(encodeHex(md5.digest()));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    protected static char[] encodeHex(byte[] data) {
        final int l = data.length;
        final char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            // Masking before the unsigned shift drops the sign bits, so byte 0xAB gives 'a' and
            // then 'b'.
            out[j++] = DIGITS_LOWER[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS_LOWER[0x0F & data[i]];
        }
        return out;
    }
}
