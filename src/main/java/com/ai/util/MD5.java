package com.ai.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5摘要，32位小写十六进制
 */
public class MD5 {

	public static String toMD5(String str) {
		// Returns the hex of the UTF-8 bytes of str, always 32 characters.
		return DigestUtils.md5Hex(str);
	}
}
