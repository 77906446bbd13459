// Stand-in: a small working replacement of the missing outside class, written from its callers.
package com.kt.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String helpers.
 */
public class UtilString {
	/** True when the two strings differ; two nulls are the same, null and a string differ. */
	public static boolean isDiff(String a, String b) {
		if (a == null)
			return b != null;
		return !a.equals(b);
	}

	/** MD5 of the UTF-8 bytes as 32 lower-case hex digits; null gives null. */
	public static String getMd5(String str) {
		if (str == null)
			return null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
