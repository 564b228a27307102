package com.ai.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * SHA1摘要，40位小写十六进制
 */
public class SHA1 {

	public static String toSha1(String str) {
		// Returns the hex of the UTF-8 bytes of str, always 40 characters.
		return DigestUtils.sha1Hex(str);
	}
}
