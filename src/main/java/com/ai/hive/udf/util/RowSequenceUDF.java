/*
 * Hive UDF that appends a per-instance counter to each call's flag, giving flag_1, flag_2 and so
 * on; it is marked non-deterministic so Hive evaluates it for every row.
 */
package com.ai.hive.udf.util;

import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.hive.ql.udf.UDFType;
import org.apache.hadoop.io.LongWritable;

/**
 * row_sequence.
 */
@Description(name = "row_sequence", value = "_FUNC_() - Returns a generated row sequence number starting from 1")
@UDFType(deterministic = false)
public class RowSequenceUDF extends UDF {
	/**
	 * Counter kept across calls on this instance only, so a separate instance starts again at 1.
	 */
	private LongWritable result = new LongWritable();
	
	public RowSequenceUDF() {
	    result.set(0);
	}

	public String evaluate(String flag) {
		// Incremented before use, so main prints ss_1 and then ss1_2.
		result.set(result.get()+1);
		return flag+"_"+result;
	}
	
	public static void main(String[] args) {
		RowSequenceUDF s=new RowSequenceUDF();
		String c=s.evaluate("ss");
		String d=s.evaluate("ss1");
		System.out.println(c);
		System.out.println(d);
	}
}
