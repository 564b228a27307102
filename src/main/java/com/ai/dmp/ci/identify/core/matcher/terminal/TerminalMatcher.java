package com.ai.dmp.ci.identify.core.matcher.terminal;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.bean.BaseMatchBean;
import com.ai.dmp.ci.identify.bean.BaseRuleCacheBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleTerminalBean;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.core.matcher.BaseMatcher;
import com.ai.dmp.ci.identify.util.MatcherUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 按UA识别终端（没有host的终端规则）：terminal_flag为结果字段名（如device_os），
 * family_replacement为值，其中的$1换成正则的第一组。每个字段取第一条命中的规则
 */
public class TerminalMatcher extends BaseMatcher {
	/**
	 * LinkedHashMap keeps rule-table order. Because filled fields are skipped in match, the
	 * earliest rule in the table wins for each terminal_flag.
	 */
	private Map<DimCiRuleTerminalBean, Pattern> uaRuleMap = new LinkedHashMap<DimCiRuleTerminalBean, Pattern>();

	@Override
	public void initialize() {
		// Rebuilt from scratch, so calling initialize again after terminalList changes leaves no
		// stale patterns.
		uaRuleMap = new LinkedHashMap<DimCiRuleTerminalBean, Pattern>();
		for (DimCiRuleTerminalBean bean : MatcherUtil.terminalList) {
			// Only rules without a host, and with a UA regex, a flag and a replacement all set,
			// are kept. Other rules are dropped without a log.
			if (!StringUtil.isEmpty(bean.getHost()) || StringUtil.isEmpty(bean.getUaRegex())
					|| StringUtil.isEmpty(bean.getTerminalFlag()) || StringUtil.isEmpty(bean.getFamilyReplacement())) {
				continue;
			}
			// Compiled case-insensitive. A bad regex throws here and stops initialize, so mapper
			// setup fails.
			uaRuleMap.put(bean, Pattern.compile(bean.getUaRegex(), Pattern.CASE_INSENSITIVE));
		}
	}

	@Override
	public boolean match(Result result) throws Exception {
		// A record with no UA leaves every terminal field untouched.
		String ua = result.get("s_ua");
		if (StringUtil.isEmpty(ua)) {
			return false;
		}
		boolean isMatch = false;
		for (Map.Entry<DimCiRuleTerminalBean, Pattern> entry : uaRuleMap.entrySet()) {
			DimCiRuleTerminalBean bean = entry.getKey();
			// A field already filled, by an earlier rule or by a matcher that ran before this one,
			// is never overwritten.
			if (!StringUtil.isEmpty(result.get(bean.getTerminalFlag()))) {
				continue;
			}
			Matcher m = entry.getValue().matcher(ua);
			if (m.find()) {
				String value = bean.getFamilyReplacement();
				// Only $1 is replaced. If the rule has no group, or the group did not take part in
				// the match, the literal replacement is kept. For example, "Android $1" with group
				// "10" gives "Android 10".
				if (m.groupCount() >= 1 && m.group(1) != null) {
					value = value.replace("$1", m.group(1));
				}
				result.set(bean.getTerminalFlag(), value.trim());
				isMatch = true;
			}
		}
		return isMatch;
	}

	@Override
	protected BaseRuleCacheBean transfer(BaseMatchBean bean) throws Exception {
		// match and initialize are overridden and work from uaRuleMap, so these hooks do nothing
		// here.
		return null;
	}

	@Override
	protected int handleMatch(BaseRuleCacheBean cacheBean, Result result) throws Exception {
		return 0;
	}

	@Override
	protected void init() {
	}
}
