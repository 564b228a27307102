package com.ai.dmp.ci.identify.bean;

/**
 * 规则表的公共字段：规则ID和host
 */
public class BaseMatchBean {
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
