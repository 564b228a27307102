package com.ai.util.base64;

import java.util.Base64;

/**
 * Base64编码<br>
 * encodeBuffer 每76个字符换行，并以换行结尾
 */
public class BASE64Encoder {

	public String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	public String encodeBuffer(byte[] bytes) {
		// For example 100 bytes give 136 characters, written as 76, "\n", 60, "\n".
		return Base64.getMimeEncoder(76, "\n".getBytes()).encodeToString(bytes) + "\n";
	}
}
