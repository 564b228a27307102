package com.ai.dmp.ci.identify.bean;

/**
 * 网站规则缓存
 */
public class SiteRuleCacheBean extends BaseRuleCacheBean {
	private int siteId;

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
}
