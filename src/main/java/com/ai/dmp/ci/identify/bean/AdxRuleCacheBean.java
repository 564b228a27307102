/*
 * Cache entry for one ADX rule. It holds a rule name plus, for both the ADX user id and the DSP
 * id, a key name and a regex. It is filled through setters after the no-arg constructor, on top of
 * the fields inherited from BaseRuleCacheBean.
 */
package com.ai.dmp.ci.identify.bean;

import java.util.regex.Pattern;

public class AdxRuleCacheBean extends BaseRuleCacheBean {
	private String name;
	private String adxUidKey;
	/**
	 * Stored as a compiled Pattern rather than a String, so each match reuses it without
	 * recompiling.
	 */
	private Pattern adxUidRegex;
	private String dspIdKey;
	private Pattern dspIdRegex;
	
	public AdxRuleCacheBean() {
	
	}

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

	public Pattern getAdxUidRegex() {
		return adxUidRegex;
	}

	public void setAdxUidRegex(Pattern adxUidRegex) {
		this.adxUidRegex = adxUidRegex;
	}

	public String getDspIdKey() {
		return dspIdKey;
	}

	public void setDspIdKey(String dspIdKey) {
		this.dspIdKey = dspIdKey;
	}

	public Pattern getDspIdRegex() {
		return dspIdRegex;
	}

	public void setDspIdRegex(Pattern dspIdRegex) {
		this.dspIdRegex = dspIdRegex;
	}
	
}
