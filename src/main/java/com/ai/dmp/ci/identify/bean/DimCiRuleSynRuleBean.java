package com.ai.dmp.ci.identify.bean;

/**
 * 同步规则的采集规则 dim_ci_rule_syn_rule
 */
public class DimCiRuleSynRuleBean extends BaseMatchBean {
	private String urlKey;

	public String getUrlKey() {
		return urlKey;
	}

	public void setUrlKey(String urlKey) {
		this.urlKey = urlKey;
	}

	@Override
	public String toString() {
		return "DimCiRuleSynRuleBean{" +
				"id=" + id +
				", host=" + host +
				", urlKey=" + urlKey +
				'}';
	}
}
