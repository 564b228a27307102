package com.ai.dmp.ci.identify.bean;

import java.util.regex.Pattern;

/**
 * 用户标识规则缓存
 */
public class UserFlagRuleCacheBean extends BaseRuleCacheBean {
	private String flagType;
	private String urlKey;
	private Pattern urlRegexPattern;

	public String getFlagType() {
		return flagType;
	}

	public void setFlagType(String flagType) {
		this.flagType = flagType;
	}

	public String getUrlKey() {
		return urlKey;
	}

	public void setUrlKey(String urlKey) {
		this.urlKey = urlKey;
	}

	public Pattern getUrlRegexPattern() {
		return urlRegexPattern;
	}

	public void setUrlRegexPattern(Pattern urlRegexPattern) {
		this.urlRegexPattern = urlRegexPattern;
	}
}
