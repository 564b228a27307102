/*
 * Base64-encodes the raw bytes of a Hive text value and trims surrounding whitespace, such as line
 * breaks, from the encoded string; main prints an encoded sample and a sample decoded by
 * Unbases64UDF.
 */
package com.ai.hive.udf.util;

import com.ai.util.base64.BASE64Encoder;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class Bases64UDF extends UDF {

	public Text evaluate(Text value) {
		try {
			Text text = new Text(new BASE64Encoder().encodeBuffer(value
					.copyBytes()));
			String s = text.toString().trim();
			return new Text(s);
		} catch (Exception e) {
			// Any failure yields null, including a null value, which throws at copyBytes.
			return null;
		}
	}

	public static void main(String[] args) {
		Bases64UDF p = new Bases64UDF();
		System.out.println(p.evaluate(new Text("tester")));
		Unbases64UDF d = new Unbases64UDF();
		System.out.println(d.evaluate(new Text("eGllemg=")));
	}

}
