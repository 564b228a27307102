/*
 * Hive UDF that keeps the first 14 characters of a 14- or 15-character IMEI, upper-cases them and
 * returns their MD5; any other input, including null, yields an empty Text.
 */
package com.ai.hive.udf.util;

import com.ai.util.MD5;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

/**
 * UDF Std_md5_imei加密算法
 * 输入参数：imei,15或者14位长度
 * 输出参数：得到Std_md5_imei
 *
 */
public class StdMd5ImeiUDF extends UDF{

	/**
	 * Single empty result for rejected input, returned as the same instance each time.
	 */
	private Text nullText=new Text("");
	
	//.1 支持的输入参数声明
	public Text evaluate(Text imei){
		if(imei != null  && (imei.toString().length() == 15 ||imei.toString().length() == 14)){
			String  imeiString=imei.toString();
			// Dropping the fifteenth character makes both forms hash alike: 123456789012345 and
			// 12345678901234 both hash 12345678901234.
			String newImei = imeiString.substring(0, 14).toUpperCase();
			System.out.println(newImei);
			String mdString=MD5.toMD5(newImei);
			return new Text(mdString); 
		}
		else {
			return nullText ;
		}

	}

	public static void main(String[] args){
		StdMd5ImeiUDF md5 = new StdMd5ImeiUDF();
		String ss="123456789012345";
        System.out.println("md5 behind  :  "+ss);
		System.out.println("md5 after  :  "+md5.evaluate(new Text(ss)));
	}
}
