/*
 * Undoes percent-encoding that was applied twice, decoding as UTF-8 each time. For example, %2541
 * becomes %41 after the first pass and A after the second. Empty input gives an empty string.
 */
package com.ai.dmp.ci.identify.core.handler;

import com.ai.dmp.ci.common.util.StringUtil;

import java.net.URLDecoder;

public class DoubleUtf8Handler implements Handler {

	@Override
	public String handle(String str) throws Exception{
		if(StringUtil.isEmpty(str)) return "";
		
		return URLDecoder.decode(URLDecoder.decode(str, "UTF8"), "UTF8");
	}
	
	public static void main(String[] args) throws Exception {
		String str = "%25E6%2589%258B%25E6%2584%259F%25E5%25A5%25BD%25E5%25A5%25BD%25E5%2593%25A6";
		System.out.println(new DoubleUtf8Handler().handle(str));
	}
	
}
