/*
 * Decrypts Base64 text with a DES key in one call, with all failures turned into unchecked
 * exceptions.
 */
package com.vellelia.erp.mid.xa.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES解密应用服务返回的多数据源配置
 *
 */
public class DESUtils {
	/**
	 * data为Base64文本,key取前8个字节(DES/ECB/PKCS5Padding)
	 */
	public static String decrypt(String data, String key) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			// DESKeySpec reads the first 8 bytes of the UTF-8 key; a shorter key throws
			// InvalidKeyException.
			cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
			// Trimming drops surrounding whitespace and line breaks before the strict Base64
			// decoder sees them.
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Bad Base64, a wrong key or bad padding all surface here as a RuntimeException
			// carrying the original cause.
			throw new RuntimeException(e);
		}
	}
}
