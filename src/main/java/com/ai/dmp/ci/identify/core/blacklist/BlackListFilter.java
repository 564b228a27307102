package com.ai.dmp.ci.identify.core.blacklist;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.bean.DimCiRuleBlacklistBean;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.util.MatcherUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 黑名单：某类标识（flag_type）的值在黑名单中时清空该字段
 */
public class BlackListFilter {
	private static BlackListFilter instance = new BlackListFilter();
	// <flag_type, 黑名单值>
	private Map<String, Set<String>> blackMap = new HashMap<String, Set<String>>();

	private BlackListFilter() {
	}

	public static BlackListFilter getInstance() {
		return instance;
	}

	public void initialize() {
		Map<String, Set<String>> map = new HashMap<String, Set<String>>();
		for (DimCiRuleBlacklistBean bean : MatcherUtil.blackList) {
			Set<String> values = map.get(bean.getFlagType());
			if (values == null) {
				values = new HashSet<String>();
				map.put(bean.getFlagType(), values);
			}
			values.add(bean.getValue());
		}
		blackMap = map;
	}

	public void filter(Result result) {
		for (Map.Entry<String, Set<String>> entry : blackMap.entrySet()) {
			String value = result.get(entry.getKey());
			if (!StringUtil.isEmpty(value) && entry.getValue().contains(value)) {
				result.set(entry.getKey(), "");
			}
		}
	}
}
