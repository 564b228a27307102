package com.ai.dmp.ci.common.bean;

import com.ai.dmp.ci.identify.bean.BaseMatchBean;

public class DimSite extends BaseMatchBean{

	/**
	 * Unset numeric fields read as 0; only contId can be null.
	 */
	private int siteId;
	private String contId;
	private double priorityLevel;
	private int industryId;
	public int getSiteId() {
		return siteId;
	}
	/**
	 * host is declared in BaseMatchBean; these overrides access that field directly.
	 */
	@Override
	public String getHost() {
		return host;
	}
	@Override
	public void setHost(String host) {
		this.host = host;
	}
	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
	public String getContId() {
		return contId;
	}
	public void setContId(String contId) {
		this.contId = contId;
	}
	public double getPriorityLevel() {
		return priorityLevel;
	}
	public void setPriorityLevel(double priorityLevel) {
		this.priorityLevel = priorityLevel;
	}
	public int getIndustryId() {
		return industryId;
	}
	public void setIndustryId(int industryId) {
		this.industryId = industryId;
	}
}
