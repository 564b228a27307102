package com.ai.dmp.ci.identify.bean;

/**
 * 匹配器内存中的规则：规则ID和host
 */
public class BaseRuleCacheBean {
	/**
	 * id is a primitive int, so an unset id reads as 0.
	 */
	protected int id;
	protected String host;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}
}
