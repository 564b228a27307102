package com.ai.dmp.ci.identify.bean;

/**
 * 用户标识识别规则 dim_ci_rule_user_flag
 */
public class DimCiRuleUserFlagBean extends BaseMatchBean {
	private String flagType;
	private String urlKey;
	private String urlRegex;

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

	public String getUrlRegex() {
		return urlRegex;
	}

	public void setUrlRegex(String urlRegex) {
		this.urlRegex = urlRegex;
	}
}
