/*
 * Builds MD5-based signatures as lowercase hex strings. signTimestamp hashes a fixed salt, a fixed
 * version string and the timestamp. signUserRequest hashes the client id, the timestamp and the
 * sign key joined with underscores. Both pass their string to md5Hex.
 */
package com.fendatix.duoanmarket.util;

import java.security.MessageDigest;

import com.fendatix.duoanmarket.model.AppConfig;

public class Md5Util {
    public static char[] HEX_DIGITS = new char[]{
            '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    public static String signTimestamp(long timestamp) {
        StringBuffer sb = new StringBuffer();
        // The parts are joined with no separator before hashing.
        sb.append("YOUR_TIME_SALT").append("1.0").append(timestamp);
        return md5Hex(sb.toString());
    }

    public static String signUserRequest(Long timestamp) {
        StringBuffer sb = new StringBuffer();
        // For client id abc and timestamp 42, the input is "abc_42_" followed by the sign key.
        sb.append(AppConfig.clientId).append("_").append(timestamp).append("_").append(AppConfig.signKey);
        return md5Hex(sb.toString());
    }

    public static String md5Hex(String s) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently on different platforms.
            md.update(s.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] bytes = md.digest();
        int len = bytes.length;
        // Each byte becomes two hex characters, so the 16-byte MD5 digest gives 32 characters.
        char[] chars = new char[len << 1];
        len = 0;

        for (int i = 0; i < bytes.length; i++) {
            // The byte is promoted to a sign-extended int before >>>, so & 15 is needed to keep
            // only the high nibble. For byte 0xA7 (-89) the shift gives 0x0FFFFFFA, which masks to
            // 10, giving 'a'; the low nibble 7 gives '7'.
            chars[len++] = HEX_DIGITS[bytes[i] >>> 4 & 15];
            chars[len++] = HEX_DIGITS[bytes[i] & 15];
        }

        return new String(chars);
    }

}
