package com.ai.dmp.ci.identify.bean;

/**
 * 内容/行为识别规则 dim_ci_rule_cont_action
 */
public class DimCiRuleContActionBean extends BaseMatchBean {
	private String urlContains;
	private String urlKey;
	private String urlRegex;
	private String refContains;
	private String refKey;
	private String refRegex;
	private String contId;
	private String actionId;
	private String valueTypeId;
	private String prefix;
	private String handler;

	public String getUrlContains() {
		return urlContains;
	}

	public void setUrlContains(String urlContains) {
		this.urlContains = urlContains;
	}

	public String getUrlKey() {
		return urlKey;
	}

	public void setUrlKey(String urlKey) {
		this.urlKey = urlKey;
	}

	public String getUrlRegex() {
		return urlRegex;
	}

	public void setUrlRegex(String urlRegex) {
		this.urlRegex = urlRegex;
	}

	public String getRefContains() {
		return refContains;
	}

	public void setRefContains(String refContains) {
		this.refContains = refContains;
	}

	public String getRefKey() {
		return refKey;
	}

	public void setRefKey(String refKey) {
		this.refKey = refKey;
	}

	public String getRefRegex() {
		return refRegex;
	}

	public void setRefRegex(String refRegex) {
		this.refRegex = refRegex;
	}

	public String getContId() {
		return contId;
	}

	public void setContId(String contId) {
		this.contId = contId;
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public String getValueTypeId() {
		return valueTypeId;
	}

	public void setValueTypeId(String valueTypeId) {
		this.valueTypeId = valueTypeId;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getHandler() {
		return handler;
	}

	public void setHandler(String handler) {
		this.handler = handler;
	}

	@Override
	public String toString() {
		return "DimCiRuleContActionBean{" +
				"id=" + id +
				", host=" + host +
				", urlContains=" + urlContains +
				", urlKey=" + urlKey +
				", urlRegex=" + urlRegex +
				", refContains=" + refContains +
				", refKey=" + refKey +
				", refRegex=" + refRegex +
				", contId=" + contId +
				", actionId=" + actionId +
				", valueTypeId=" + valueTypeId +
				", prefix=" + prefix +
				", handler=" + handler +
				'}';
	}
}
