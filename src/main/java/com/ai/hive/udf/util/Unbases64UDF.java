/*
 * Hive UDF that decodes a Base64 text value back to its raw bytes as a Text; any exception,
 * including one from a null value, yields null.
 */
package com.ai.hive.udf.util;

import com.ai.util.base64.BASE64Decoder;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class Unbases64UDF extends UDF {
	public Text evaluate(Text value) {
		try {
			Text text = new Text(new BASE64Decoder().decodeBuffer(value
					.toString()));
			return new Text(text);
		} catch (Exception e) {
			return null;
		}

	}

	public static void main(String[] args) {
		Unbases64UDF p = new Unbases64UDF();
		System.out.println(p.evaluate(new Text("b2s=")));
	}

}
