/*
 * Hive UDF that builds a sladuid by hashing "sL$" + siteId + "_" + userName with MD5.toMD5,
 * keeping a slice of the result and appending the site id.
 */
package com.ai.hive.udf.sladuid;

import com.ai.util.MD5;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class SladuidEncodeUDF extends UDF{
	
	/*读入site_id 和user_name，经过加密后，返回sladuid*/
	public String evaluate(Text site_id,Text user_name) {
		try{
			String str="sL$"+site_id.toString()+"_"+user_name.toString();
			// substring(8,24) keeps 16 characters, so the result is those 16 characters followed
			// by the site id. A null argument throws on toString and yields "".
			String md516_str = MD5.toMD5(str).substring(8,24)+site_id.toString();
			return md516_str;
		}catch(Exception e){
			return "";
		}
	}
	
	
	public static void main(String[] args) {
		SladuidEncodeUDF f = new SladuidEncodeUDF();
		String result = f.evaluate(new Text("4"), new Text("123456789"));
		System.out.println(result);
	}
	
}
