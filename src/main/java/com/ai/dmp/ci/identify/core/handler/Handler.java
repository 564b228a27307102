/*
 * Common contract for decoders that turn one raw string into its decoded text.
 */
package com.ai.dmp.ci.identify.core.handler;

/**
 * 解析字符串
 *
 */
public interface Handler {

	public String handle(String str) throws Exception;
	
}
