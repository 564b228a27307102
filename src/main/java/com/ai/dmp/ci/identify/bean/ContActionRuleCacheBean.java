package com.ai.dmp.ci.identify.bean;

import com.ai.dmp.ci.identify.mr2.MatcherHandler;
import java.util.regex.Pattern;

/**
 * 内容/行为规则缓存
 */
public class ContActionRuleCacheBean extends BaseRuleCacheBean {
	/**
	 * The URL and referrer sides each carry contains text, a key and a compiled pattern; each rule
	 * also holds its own handler.
	 */
	private String urlContains;
	private String urlKey;
	private Pattern urlRegexPattern;
	private String refContains;
	private String refKey;
	private Pattern refRegexPattern;
	private String contId;
	private String actionId;
	private String valueTypeId;
	private String prefix;
	private MatcherHandler handler;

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

	public Pattern getUrlRegexPattern() {
		return urlRegexPattern;
	}

	public void setUrlRegexPattern(Pattern urlRegexPattern) {
		this.urlRegexPattern = urlRegexPattern;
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

	public Pattern getRefRegexPattern() {
		return refRegexPattern;
	}

	public void setRefRegexPattern(Pattern refRegexPattern) {
		this.refRegexPattern = refRegexPattern;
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

	public MatcherHandler getHandler() {
		return handler;
	}

	public void setHandler(MatcherHandler handler) {
		this.handler = handler;
	}

	@Override
	public String toString() {
		// Patterns print as their regex source; a null field prints as "null".
		return "ContActionRuleCacheBean{" +
				"id=" + id +
				", host=" + host +
				", urlContains=" + urlContains +
				", urlKey=" + urlKey +
				", urlRegexPattern=" + urlRegexPattern +
				", refContains=" + refContains +
				", refKey=" + refKey +
				", refRegexPattern=" + refRegexPattern +
				", contId=" + contId +
				", actionId=" + actionId +
				", valueTypeId=" + valueTypeId +
				", prefix=" + prefix +
				", handler=" + handler +
				'}';
	}
}
