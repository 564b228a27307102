package com.ai.hive.udf.rtb;

import org.apache.commons.codec.binary.Hex;

public class DeviceIdUtils {

	/**
	 * 字节数组转小写十六进制字符串，每字节两位
	 */
	public static String toHexString(byte[] bytes) {
		// For example {0x0f, 0xa0} gives "0fa0", and an empty array gives "".
		return Hex.encodeHexString(bytes);
	}
}
