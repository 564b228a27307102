package com.ai.dmp.ci.identify.bean;

/**
 * 位置规则缓存
 */
public class LocRuleCacheBean extends BaseRuleCacheBean {
	private String lngKey;
	private String latKey;

	public String getLngKey() {
		return lngKey;
	}

	public void setLngKey(String lngKey) {
		this.lngKey = lngKey;
	}

	public String getLatKey() {
		return latKey;
	}

	public void setLatKey(String latKey) {
		this.latKey = latKey;
	}
}
