package com.ai.dmp.ci.identify.bean;

/**
 * 位置识别规则 dim_ci_rule_loc：经纬度所在的URL参数
 */
public class DimCiRuleLocBean extends BaseMatchBean {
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
