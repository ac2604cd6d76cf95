/*
 * Builds the secret sent with signed requests by joining the client id, the timestamp and the
 * client secret with underscores and hashing the result with MD5. md5 renders the 16-byte digest
 * as 32 lowercase hex characters.
 */
package com.fendatix.duoanmarket.View;

import java.security.MessageDigest;

public class SignUtil {
  public static String sign(Integer timestamp) {
    StringBuffer s = new StringBuffer("YOUR_CLIENT_ID").append("_")
        .append(timestamp).append("_").append("YOUR_CLIENT_SECRET");
    return SignUtil.md5(s.toString());
  }

  public static String md5(String s) {
    MessageDigest mDigest = null;
    try {
      mDigest = MessageDigest.getInstance("MD5");
      mDigest.update(s.getBytes());
    } catch (Exception e) {
      e.printStackTrace();
    }

    byte[] bs = mDigest.digest();
    int j = bs.length;
    char[] str = new char[j * 2];
    int k = 0;
    for (int i = 0; i < j; i++) {// 从第一个字节开始，对MD5的每一个字节
      byte b = bs[i];

      // The high nibble is written first, then the low one; & 0xF also masks the sign bits of a
      // negative byte, so byte 0xA3 gives 'a' then '3'.
      str[(k++)] = HEX_DIGITS[(b >>> 4 & 0xF)];

      str[(k++)] = HEX_DIGITS[(b & 0xF)];
    }

    return new String(str);
  }

  public static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
}
