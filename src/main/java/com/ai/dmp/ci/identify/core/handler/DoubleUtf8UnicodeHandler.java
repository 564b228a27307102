/*
 * Decodes twice percent-encoded UTF-8 text, then passes it to StringUtil.decodeUnicode; empty
 * input gives an empty string. In the sample, %5C decodes to a backslash, leaving backslash-u
 * sequences for that call.
 */
package com.ai.dmp.ci.identify.core.handler;

import com.ai.dmp.ci.common.util.StringUtil;

import java.net.URLDecoder;

public class DoubleUtf8UnicodeHandler implements Handler {

	@Override
	public String handle(String str) throws Exception {
		if(StringUtil.isEmpty(str)) return "";
		return StringUtil.decodeUnicode(URLDecoder.decode(URLDecoder.decode(str, "UTF8"), "UTF8"));
	}

	
	public static void main(String[] args) throws Exception {
		String str = "ali_ww%5Cu6D4B%5Cu8BD5%5Cu7528%5Cu6237";
		System.out.println(new DoubleUtf8UnicodeHandler().handle(str));
	}
}
