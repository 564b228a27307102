package com.ai.dmp.ci.common.util;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * null或空串
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 把字符串中的\\uXXXX转成对应的字符，其余字符不变
	 */
	public static String decodeUnicode(String str) {
		StringBuilder sb = new StringBuilder(str.length());
		int i = 0;
		while (i < str.length()) {
			if (str.startsWith("\\u", i) && i + 6 <= str.length()) {
				try {
					sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				} catch (NumberFormatException e) {
					// 不是合法的\\u编码，原样保留
				}
			}
			sb.append(str.charAt(i++));
		}
		return sb.toString();
	}

	/**
	 * 去掉字符串中所有的字符c
	 */
	public static String filterChar(String str, char c) {
		return str.replace(String.valueOf(c), "");
	}

	/**
	 * 从分区路径中取值，如 .../value_type_id=3/... 的 value_type_id 为 3；没有时返回空串
	 */
	public static String getValueByPath(String path, String name) {
		String prefix = name + "=";
		// The leading '/' stops a longer name ending in the same text from matching, e.g.
		// "xvalue_type_id=" for "value_type_id=".
		int start = path.indexOf("/" + prefix);
		if (start < 0) {
			return "";
		}
		// The +1 skips that leading '/', so start points at the first value character.
		start += prefix.length() + 1;
		int end = path.indexOf("/", start);
		return end < 0 ? path.substring(start) : path.substring(start, end);
	}

	/**
	 * 从分区路径中取小时，hour_id=之后的10位
	 */
	public static String getHourIdByPath(String path) {
		String prefix = "hour_id=";
		// The path must contain hour_id= followed by at least 10 characters; if it is absent,
		// indexOf gives -1 and start becomes 7.
		int start = path.indexOf(prefix) + prefix.length();
		return path.substring(start, start + 10);
	}
}
