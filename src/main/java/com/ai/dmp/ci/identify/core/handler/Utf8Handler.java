/*
 * Percent-decodes UTF-8 text once, where + also becomes a space; empty input gives an empty
 * string.
 */
package com.ai.dmp.ci.identify.core.handler;

import com.ai.dmp.ci.common.util.StringUtil;

import java.net.URLDecoder;

/**
 * 解码
 *
 */
public class Utf8Handler implements Handler {

	@Override
	public String handle(String str) throws Exception{
		if(StringUtil.isEmpty(str)) return "";
		
		return URLDecoder.decode(str, "UTF8");
	}
	
	public static void main(String[] args) throws Exception {
		// The sample has no % escapes, so it prints unchanged, with its backslash-u text left as
		// is.
		String str = "\\u738B\\u5C0F\\u660E";
		System.out.println(new Utf8Handler().handle(str));
	}
	
}
