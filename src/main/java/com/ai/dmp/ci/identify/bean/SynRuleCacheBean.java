package com.ai.dmp.ci.identify.bean;

/**
 * 同步规则缓存
 */
public class SynRuleCacheBean extends BaseRuleCacheBean {
	private String urlKey;

	public String getUrlKey() {
		return urlKey;
	}

	public void setUrlKey(String urlKey) {
		this.urlKey = urlKey;
	}
}
