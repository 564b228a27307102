/*
 * Hive UDF that returns the top domain of its argument as computed by UrlUtil.getTopDomain. A null
 * or empty argument, or any exception, gives an empty Text instead of null.
 */
package com.ai.hive.udf.topdomain;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class TopDomainUDF extends UDF {
     
	
	 public Text evaluate(Text domain) {
		 try{
				if(domain==null){
					return new Text("");
				}else{
					String ss =domain.toString();
					if("".equals(ss)){
						return new Text("");
					}
					if(ss!=null){
						// Only non-empty strings reach UrlUtil. The null check on ss cannot fail,
						// because Text.toString always returns a string.
						String s2 =  UrlUtil.getTopDomain(ss);
						return new Text(s2);
					}else{
						return new Text("");
					}
				}
		 }catch(Exception e){
			 return new Text("");
		 }
		 
		 
	    }
     
     
    public static void main(String[] args) {
    	TopDomainUDF bean = new TopDomainUDF();
    	System.out.println("topdomain: "+bean.evaluate(new Text("www.baidu.com")));
    }
}
