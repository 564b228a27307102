/*
 * Hive UDF returning SHA1.toSha1 of a text value's string form, or null for a null input; main
 * prints the UDF result and a direct call for comparison.
 */
package com.ai.hive.udf.util;

import com.ai.util.SHA1;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

/**
 * UDF Sha1加密算法
 * 输入参数：str结构String
 * 输出参数：得到sha1
 *
 */
public class Sha1UDF extends UDF {

	//.1 支持的输入参数声明
	public Text evaluate(Text in){
		if(in != null ){
			String s2 = SHA1.toSha1(in.toString());
			return new Text(s2); 
		}
		else {
			return null ;
		}
	}

	public static void main(String[] args){
		Sha1UDF sha1 = new Sha1UDF();
		System.out.println("sha1.evaluate  :" +sha1.evaluate(new Text("123"))) ;
		String ss="张三";
		String s2= SHA1.toSha1(ss);
		System.out.println("string :"+ss);
		System.out.println("sha1 :" + s2);
	}
}
