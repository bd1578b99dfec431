package com.talrerix.androidSdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class EncryptHelper {

	/**
	 * Decrypts what .NET's DESCryptoServiceProvider wrote: Base64 of DES/CBC/PKCS5 with the key's
	 * bytes as both key and IV.
	 */
	public static String DecryptDoNet(String text, String key) throws Exception {
		// The key must be exactly 8 UTF-8 bytes. DESKeySpec rejects fewer, and a longer array
		// gives an IV that the 8-byte DES block size rejects.
		byte[] keyBytes = key.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
				new IvParameterSpec(keyBytes));
		// Surrounding whitespace is trimmed before decoding; a wrong key or damaged text fails in
		// doFinal.
		return new String(cipher.doFinal(Base64.decode(text.trim(), Base64.DEFAULT)), "UTF-8");
	}
}
