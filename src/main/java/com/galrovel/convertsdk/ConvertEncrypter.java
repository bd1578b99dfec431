/*
 * Hashing helper; the test uses it to recompute request signatures and checks it against the known
 * MD5 of "abc".
 */
package com.galrovel.convertsdk;

import java.security.MessageDigest;

public class ConvertEncrypter {

	/**
	 * MD5 of the text's UTF-8 bytes as lowercase hex.
	 */
	public static String doMD5EncodeWithLowercase(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// %02x keeps each byte's leading zero, so the result is always 32 characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
