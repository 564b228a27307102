package com.ai.dmp.ci.identify.bean;

/**
 * 一条内容/行为识别结果，未给的字段(null)存为空串
 */
public class ContActionEntry {
	private String contId;
	private String actionId;
	private String valueTypeId;
	private String value;
	private String contActionRuleId;
	private String appRuleId;

	public ContActionEntry(String contId, String actionId, String valueTypeId, String value,
			String contActionRuleId, String appRuleId) {
		// Nulls become empty strings, so joined output rows never contain the text "null".
		this.contId = contId == null ? "" : contId;
		this.actionId = actionId == null ? "" : actionId;
		this.valueTypeId = valueTypeId == null ? "" : valueTypeId;
		this.value = value == null ? "" : value;
		this.contActionRuleId = contActionRuleId == null ? "" : contActionRuleId;
		this.appRuleId = appRuleId == null ? "" : appRuleId;
	}

	public String getContId() {
		return contId;
	}

	public String getActionId() {
		return actionId;
	}

	public String getValueTypeId() {
		return valueTypeId;
	}

	public String getValue() {
		return value;
	}
}
