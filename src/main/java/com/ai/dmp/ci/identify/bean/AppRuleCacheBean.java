package com.ai.dmp.ci.identify.bean;

import java.util.regex.Pattern;

/**
 * APP规则缓存
 */
public class AppRuleCacheBean extends BaseRuleCacheBean {
	/**
	 * Holds compiled Patterns rather than regex text; wordSum reads as 0 when unset.
	 */
	private String urlContains;
	private Pattern urlRegexPattern;
	private String uaContains;
	private Pattern uaRegexPattern;
	private String appId;
	private String contId;
	private int wordSum;

	public String getUrlContains() {
		return urlContains;
	}

	public void setUrlContains(String urlContains) {
		this.urlContains = urlContains;
	}

	public Pattern getUrlRegexPattern() {
		return urlRegexPattern;
	}

	public void setUrlRegexPattern(Pattern urlRegexPattern) {
		this.urlRegexPattern = urlRegexPattern;
	}

	public String getUaContains() {
		return uaContains;
	}

	public void setUaContains(String uaContains) {
		this.uaContains = uaContains;
	}

	public Pattern getUaRegexPattern() {
		return uaRegexPattern;
	}

	public void setUaRegexPattern(Pattern uaRegexPattern) {
		this.uaRegexPattern = uaRegexPattern;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getContId() {
		return contId;
	}

	public void setContId(String contId) {
		this.contId = contId;
	}

	public int getWordSum() {
		return wordSum;
	}

	public void setWordSum(int wordSum) {
		this.wordSum = wordSum;
	}
}
