package com.ai.dmp.ci.identify.bean;

/**
 * APP识别规则 dim_ci_rule_app
 */
public class DimCiRuleAppBean extends BaseMatchBean {
	/**
	 * Unlike AppRuleCacheBean, the regexes here are plain strings, not compiled Patterns.
	 */
	private String urlContains;
	private String urlRegex;
	private String uaContains;
	private String uaRegex;
	private String appId;

	public String getUrlContains() {
		return urlContains;
	}

	public void setUrlContains(String urlContains) {
		this.urlContains = urlContains;
	}

	public String getUrlRegex() {
		return urlRegex;
	}

	public void setUrlRegex(String urlRegex) {
		this.urlRegex = urlRegex;
	}

	public String getUaContains() {
		return uaContains;
	}

	public void setUaContains(String uaContains) {
		this.uaContains = uaContains;
	}

	public String getUaRegex() {
		return uaRegex;
	}

	public void setUaRegex(String uaRegex) {
		this.uaRegex = uaRegex;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
