/*
 * Computes a sladuid for a user name under the fixed site id "7", returning an empty string on any
 * exception.
 */
package com.ai.hive.udf.sladuid;

import org.apache.hadoop.io.Text;

public class AliSladuidEncodeUDF extends SladuidEncodeUDF {
	private static Text aliSiteId = new Text("7"); 
	public String evaluate(Text user_name) {
		try{
			return evaluate(aliSiteId,user_name);
		}catch(Exception e){
			return "";
		}
	}
}
