/*
 * Computes a sladuid for a user name under the fixed site id "4", returning an empty string on any
 * exception.
 */
package com.ai.hive.udf.sladuid;

import org.apache.hadoop.io.Text;

public class QQSladuidEncodeUDF extends SladuidEncodeUDF {
	private static Text qqSiteId = new Text("4"); 
	public String evaluate(Text user_name) {
		try{
			return evaluate(qqSiteId,user_name);
		}catch(Exception e){
			return "";
		}
	}
}
