/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.common.encrypt;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/** salted password hashes, stored as "iterations:salt:hash" (salt and hash in hex, PBKDF2 with HmacSHA1) */
public class SaltHash {
	private static final int ITERATIONS = 1000;
	private static final int SALT_BYTES = 16;
	private static final int HASH_BYTES = 32;

	/** the stored form of a password: a new random salt and the hash of the password with it */
	public static String createHash(String password) throws Exception {
		byte[] salt = new byte[SALT_BYTES];
		new SecureRandom().nextBytes(salt);
		return ITERATIONS + ":" + toHex(salt) + ":" + toHex(hash(password, salt, ITERATIONS, HASH_BYTES));
	}

	/** the PBKDF2 (HmacSHA1) hash of the password with the salt, of the given length in bytes */
	private static byte[] hash(String password, byte[] salt, int iterations, int bytes) throws Exception {
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, bytes * 8);
		return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
	}

	private static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	public static boolean validatePassword(String password, String storedHash) throws Exception {
		if (password == null || storedHash == null) {
			return false;
		}
		String[] parts = storedHash.split(":");
		if (parts.length != 3) {
			return false;
		}
		int iterations = Integer.parseInt(parts[0]);
		byte[] salt = fromHex(parts[1]);
		byte[] hash = fromHex(parts[2]);
		return MessageDigest.isEqual(hash, hash(password, salt, iterations, hash.length));
	}

	private static byte[] fromHex(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
