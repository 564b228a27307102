package com.ai.util.base64;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * Base64解码，忽略空白字符；格式错误时抛出CEFormatException
 */
public class BASE64Decoder {

	public byte[] decodeBuffer(String str) throws CEFormatException {
		// Whitespace is removed because the basic decoder rejects it, so line-wrapped encodeBuffer
		// output decodes. ISO-8859-1 maps each char to one byte.
		return decode(str.replaceAll("\\s", "").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
	}

	/**
	 * @param charset 编码串转为字节时使用的字符集
	 */
	public byte[] decodeBuffer(String str, String charset) throws CEFormatException, UnsupportedEncodingException {
		return decode(str.replaceAll("\\s", "").getBytes(charset));
	}

	private byte[] decode(byte[] bytes) throws CEFormatException {
		try {
			return Base64.getDecoder().decode(bytes);
		} catch (IllegalArgumentException e) {
			// The decoder's unchecked error becomes the checked CEFormatException with the same
			// message.
			throw new CEFormatException(e.getMessage());
		}
	}
}
