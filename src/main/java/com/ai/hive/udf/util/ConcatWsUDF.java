package com.ai.hive.udf.util;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;
import org.apache.log4j.Logger;

public class ConcatWsUDF extends UDF{
	
	private static Logger log=Logger.getLogger(ConcatWsUDF.class);
	private static Text nullText=new Text("");
	private Text resultText=new Text("");
	
	public static void main(String[] args) {
		ConcatWsUDF concat_ws=new ConcatWsUDF();
		Text result =concat_ws.evaluate(new Text("@"),new Text("1"),new Text(""),new Text("3"));
		System.out.println(result);
		String s="11#22##3#";
		System.out.println(s.split("#", -1)[4]);
	}
	
	/**
	 * Joins the params with seq between them. The result is written into this instance's Text, so
	 * the caller must copy it before the next call. With no params the index is -1, and the catch
	 * returns the empty nullText.
	 */
	public Text evaluate(Text seq,Text... param){
		try {
			String seqStr=seq.toString();
			String result="";
			for(int i=0;i<param.length-1;i++){
				result+=param[i]+seqStr;
			}
			result+=param[param.length-1];
			resultText.set(result);
			return resultText;
		} catch (Exception e) {
			return nullText;
		}		
	}
}
