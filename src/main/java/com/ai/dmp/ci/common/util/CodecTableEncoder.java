package com.ai.dmp.ci.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 同步规则的编码：UTF-8文本的Base64（URL安全字母表，可不带=）
 */
public class CodecTableEncoder {

	/**
	 * 解码；不是合法编码时返回空串
	 */
	public static String decode(String str) {
		try {
			// Surrounding whitespace is trimmed before decoding; a null argument throws
			// NullPointerException, which is not caught here.
			return new String(Base64.getUrlDecoder().decode(str.trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
