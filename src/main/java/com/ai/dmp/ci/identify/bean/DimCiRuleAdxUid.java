package com.ai.dmp.ci.identify.bean;

/**
 * ADX用户ID采集规则 dim_ci_rule_adx_uid
 */
public class DimCiRuleAdxUid extends BaseMatchBean {
	/**
	 * The ADX user ID and the DSP ID each come with a key and a regex, kept as uncompiled strings.
	 */
	private String name;
	private String adxUidKey;
	private String adxUidRegex;
	private String dspIdKey;
	private String dspIdRegex;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdxUidKey() {
		return adxUidKey;
	}

	public void setAdxUidKey(String adxUidKey) {
		this.adxUidKey = adxUidKey;
	}

	public String getAdxUidRegex() {
		return adxUidRegex;
	}

	public void setAdxUidRegex(String adxUidRegex) {
		this.adxUidRegex = adxUidRegex;
	}

	public String getDspIdKey() {
		return dspIdKey;
	}

	public void setDspIdKey(String dspIdKey) {
		this.dspIdKey = dspIdKey;
	}

	public String getDspIdRegex() {
		return dspIdRegex;
	}

	public void setDspIdRegex(String dspIdRegex) {
		this.dspIdRegex = dspIdRegex;
	}
}
