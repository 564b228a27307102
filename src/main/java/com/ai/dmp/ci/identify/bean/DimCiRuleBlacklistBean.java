package com.ai.dmp.ci.identify.bean;

/**
 * 黑名单 dim_ci_rule_blacklist：某类标识的无效值
 */
public class DimCiRuleBlacklistBean extends BaseMatchBean {
	/**
	 * Each row pairs one flag type with one value.
	 */
	private String flagType;
	private String value;

	public String getFlagType() {
		return flagType;
	}

	public void setFlagType(String flagType) {
		this.flagType = flagType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
