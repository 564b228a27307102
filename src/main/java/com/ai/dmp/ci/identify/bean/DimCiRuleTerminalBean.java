package com.ai.dmp.ci.identify.bean;

/**
 * 终端识别规则 dim_ci_rule_terminal
 */
public class DimCiRuleTerminalBean extends BaseMatchBean {
	private String urlContains;
	private String urlRegex;
	private String uaRegex;
	private String terminalFlag;
	private String familyReplacement;

	public String getUrlContains() {
		return urlContains;
	}

	public void setUrlContains(String urlContains) {
		this.urlContains = urlContains;
	}

	public String getUrlRegex() {
		return urlRegex;
	}

	public void setUrlRegex(String urlRegex) {
		this.urlRegex = urlRegex;
	}

	public String getUaRegex() {
		return uaRegex;
	}

	public void setUaRegex(String uaRegex) {
		this.uaRegex = uaRegex;
	}

	public String getTerminalFlag() {
		return terminalFlag;
	}

	public void setTerminalFlag(String terminalFlag) {
		this.terminalFlag = terminalFlag;
	}

	public String getFamilyReplacement() {
		return familyReplacement;
	}

	public void setFamilyReplacement(String familyReplacement) {
		this.familyReplacement = familyReplacement;
	}

	@Override
	public String toString() {
		return "DimCiRuleTerminalBean{" +
				"id=" + id +
				", host=" + host +
				", urlContains=" + urlContains +
				", urlRegex=" + urlRegex +
				", uaRegex=" + uaRegex +
				", terminalFlag=" + terminalFlag +
				", familyReplacement=" + familyReplacement +
				'}';
	}
}
