package com.ai.hive.udf.util;

import org.apache.hadoop.hive.ql.exec.UDF;

/**
 * 参数为一数组的字符串，元素以","分隔，返回元素个数
 *
 */
public class ArrayLengthUDF extends UDF {
	public static void main(String[] args) {
		ArrayLengthUDF f=new ArrayLengthUDF();
		int result=f.evaluate("[\"jd\",\"10355644\"]\n");
		System.out.println(result);
	}
	
	/**
	 * Strips the first and last characters as brackets, then counts pieces split on ",". Example:
	 * ["jd","10355644"] gives 2, and [] gives 0. A null input returns 0 through the catch.
	 */
	public int evaluate(String arr) {
		try {
			String elements = arr.substring(1, arr.length()-1);
			int len = elements.isEmpty() ? 0 : elements.split("\",\"").length;
			return len;
		} catch (Exception e) {
			return 0;
		}

	}
}
