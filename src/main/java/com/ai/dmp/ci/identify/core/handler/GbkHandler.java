/*
 * Percent-decodes text whose bytes are GBK-encoded, returning an empty string for empty input.
 */
package com.ai.dmp.ci.identify.core.handler;

import com.ai.dmp.ci.common.util.StringUtil;

import java.net.URLDecoder;

/**
 * 解码
 *
 */
public class GbkHandler implements Handler {

	@Override
	public String handle(String str) throws Exception{
		if(StringUtil.isEmpty(str)) return "";
	
		return URLDecoder.decode(str, "GBK");
	}
	
	public static void main(String[] args) throws Exception {
		// The sample holds no % or +, so it prints unchanged.
		String str = "王小明";
		System.out.println(new GbkHandler().handle(str));
	}
	
}
