/*
 * Hashes bytes with the JDK MessageDigest and hex-encodes the 16-byte digest through
 * DigestUtils.encodeHex; a missing algorithm surfaces as an unchecked exception.
 */
package fenrolix.com.taxilibrary.utils.basic;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，32 位小写十六进制
 */
public class MD5 {

    public static String getMessageDigest(byte[] buffer) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return new String(DigestUtils.encodeHex(md5.digest(buffer)));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
