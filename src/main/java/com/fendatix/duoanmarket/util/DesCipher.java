/*
 * Encrypts and decrypts with DES under one key, using hex text as the string form of the
 * ciphertext. The constructor builds an 8-byte key and initialises one encrypting and one
 * decrypting Cipher with it, and both are kept for the instance's lifetime. encryptString turns
 * the string's default-charset bytes into hex ciphertext, and decryptString reverses that.
 */
package com.fendatix.duoanmarket.util;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

	private static String defaultKey = "YOUR_DES_KEY";

	private Cipher encryptor = null;
	private Cipher decryptor = null;

	public DesCipher() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
		this(defaultKey);
	}

	public DesCipher(String key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {

		Key keyObj = makeKey(key.getBytes());

		encryptor = Cipher.getInstance("DES");
		encryptor.init(Cipher.ENCRYPT_MODE, keyObj);

		decryptor = Cipher.getInstance("DES");
		decryptor.init(Cipher.DECRYPT_MODE, keyObj);

	}

	private Key makeKey(byte[] rawKey) {

		// Key bytes past the eighth are ignored and a shorter key is zero-filled, so "abc" gives
		// a, b, c and five zero bytes.
		byte[] keyPkg = new byte[8];

		for (int i = 0; i < rawKey.length && i < keyPkg.length; i++)

			keyPkg[i] = rawKey[i];

		return new SecretKeySpec(keyPkg, "DES");

	}

	public String toHex(byte[] b) {

		int len = b.length;

		StringBuffer hexBuffer = new StringBuffer(len * 2);

		for (int i = 0; i < len; i++) {

			int ch = b[i];

			// A signed byte such as -1 becomes 255 and is written as "ff", while values under 16
			// get a leading zero, so every byte is exactly two hex digits.
			while (ch < 0)
				ch = ch + 256;

			if (ch < 16)
				hexBuffer.append("0");

			hexBuffer.append(Integer.toString(ch, 16));

		}

		return hexBuffer.toString();

	}

	public byte[] fromHex(String s) {

		byte[] bb = s.getBytes();

		int len = bb.length;

		// Expects even-length hex text as made by toHex; each pair of characters gives one byte,
		// e.g. "ff" parses to 255 and is cast to -1.
		byte[] b = new byte[len / 2];

		for (int i = 0; i < len; i = i + 2)
			b[i / 2] = (byte) Integer.parseInt(new String(bb, i, 2), 16);

		return b;

	}

	public String encryptString(String data) throws BadPaddingException, IllegalBlockSizeException {

		return toHex(encryptBytes(data.getBytes()));

	}

	public byte[] encryptBytes(byte[] data) throws BadPaddingException, IllegalBlockSizeException {

		return encryptor.doFinal(data);

	}

	public String decryptString(String data) throws BadPaddingException, IllegalBlockSizeException {

		return new String(decryptBytes(fromHex(data)));

	}

	public byte[] decryptBytes(byte[] data) throws BadPaddingException, IllegalBlockSizeException {

		return decryptor.doFinal(data);

	}

}
