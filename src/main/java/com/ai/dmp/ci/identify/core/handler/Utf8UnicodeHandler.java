/*
 * Percent-decodes UTF-8 once, then hands the text to StringUtil.decodeUnicode; empty input gives
 * an empty string.
 */
package com.ai.dmp.ci.identify.core.handler;

import com.ai.dmp.ci.common.util.StringUtil;

import java.net.URLDecoder;

/**
 * 解码
 *
 */
public class Utf8UnicodeHandler implements Handler {

	@Override
	public String handle(String str) throws Exception{
		if(StringUtil.isEmpty(str)) return "";
		return StringUtil.decodeUnicode(URLDecoder.decode(str, "UTF8"));
	}
	
	public static void main(String[] args) throws Exception {
		// %5C decodes to a backslash, so the sample reaches decodeUnicode as backslash-u
		// sequences.
		String str = "%5Cu738B%5Cu5C0F%5Cu660E";
		System.out.println(new Utf8UnicodeHandler().handle(str));
	}
	
}
