/*
 * Converts between bytes and hex text, with two characters per byte in both directions.
 */
package com.vellelia.erp.mid.xa.utils;

/**
 * 字节数组与十六进制字符串互转
 *
 */
public class ConvertUtils {
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * 字节数组转为十六进制字符串(大写),每个字节两位
	 */
	public static String byteArrayToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking after the shift removes sign extension, so byte -1 (0xFF) gives "FF".
			sb.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * 十六进制字符串(大小写均可)转为字节数组
	 */
	public static byte[] hexToByteArray(String hex) {
		// An odd-length string loses its last character: "ABC" gives one byte.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// "ff" parses to 255, which the cast stores as byte -1.
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
}
