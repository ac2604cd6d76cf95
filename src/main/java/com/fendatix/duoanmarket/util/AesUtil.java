/*
 * Encrypts a UTF-8 string with AES in CBC mode with PKCS5 padding under a fixed 16-byte IV, and
 * returns the ciphertext as Base64 text.
 */
package com.fendatix.duoanmarket.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具类
 * */
public class AesUtil {

	public static String encryptAes(String sSrc, String sKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// The key is cut or zero-filled to exactly 16 bytes, so a key such as "abcde" becomes its
		// 5 bytes plus 11 zeros and any bytes past the 16th are dropped, giving a 128-bit AES key.
		byte[] raw = new byte[16];
		byte[] keyb = sKey.getBytes("UTF-8");
		for (int i = 0; i < raw.length; i++) {
			if (i<keyb.length) {
				raw[i] = keyb[i];
			}
			else {
				raw[i] = 0;
			}
		}
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式" 
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec,new IvParameterSpec("12345678abcdefgh".getBytes("UTF-8")));// 使用CBC模式，需要一个向量iv 
		byte[] encrypted = cipher.doFinal(sSrc.getBytes("UTF-8"));
		// Base64.DEFAULT breaks long output into lines and ends it with a newline.
		return Base64.encodeToString(encrypted, Base64.DEFAULT);// 此处使用Base64做转码 
	}


}
