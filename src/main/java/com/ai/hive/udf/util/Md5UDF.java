/*
 * Hive UDF that returns the MD5 digest of a text value's string form as computed by MD5.toMD5, and
 * returns null for a null input.
 */
package com.ai.hive.udf.util;

import com.ai.util.MD5;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

/**
 * UDF Md5加密算法
 * 输入参数：str结构String
 * 输出参数：得到MD5
 * 
 */
public class Md5UDF extends UDF  {


	public Text evaluate(Text in){
		
		if(in != null){
			// The hash is taken over the decoded String, so how it becomes bytes is left to
			// MD5.toMD5.
			String s2= MD5.toMD5(in.toString());
			return new Text(s2); 
		}
		else {
			return null ;
		}
	}
	
	
	
	public static void main(String[] args){
		Md5UDF md5 = new Md5UDF();
		System.out.println("md5.evaluate  :" +md5.evaluate(new Text("张三"))) ;
		String ss="张三";
		String s2= MD5.toMD5(ss);
		System.out.println("string :"+ss);
		System.out.println("md5 :"+s2);
	}

}
