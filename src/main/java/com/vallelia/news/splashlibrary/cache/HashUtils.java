/*
 * Produces lowercase hexadecimal digests of strings with SHA-1 or MD5, and chains them into a
 * salted hash keyed by a timestamp.
 */
package com.vallelia.news.splashlibrary.cache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    /**
     * 一套SHA1 + MD5使用的工具。
     */
    public static String hashWithSalt(String input, String salt, long timeStamp) {

        // For timeStamp 5 and salt "ab", the SHA-1 hex of "5ab5" is prefixed to input before the
        // MD5 is taken.
        return md5(sha1(timeStamp + salt + timeStamp) + input);
    }

    public static String sha1(String input) {
        return hexDigest(input, "SHA-1");
    }

    public static String md5(String input) {

        return hexDigest(input, "MD5");
    }

    public static String hexDigest(String input, String algorithmName) {
        try {
            MessageDigest mDigest = MessageDigest.getInstance(algorithmName);
            mDigest.update(input.getBytes());
            byte[] result = mDigest.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < result.length; i++) {
                // Masking with 0xFF stops sign extension, so byte -1 gives "ff"; a byte like 0x0a
                // gives "a" and is padded to "0a", keeping two characters per byte.
                String hex = Integer.toHexString(result[i] & 0xFF);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // An unknown algorithm name yields an empty string instead of an exception.
            return "";
        }
    }
}
