package com.ai.dmp.ci.identify.bean;

/**
 * 外链规则 dim_ci_rule_ref
 */
public class DimCiRuleRef extends BaseMatchBean {
	private String refHost;

	public String getRefHost() {
		return refHost;
	}

	public void setRefHost(String refHost) {
		this.refHost = refHost;
	}
}
