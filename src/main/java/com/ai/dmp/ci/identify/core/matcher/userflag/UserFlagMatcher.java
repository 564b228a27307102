package com.ai.dmp.ci.identify.core.matcher.userflag;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.bean.BaseMatchBean;
import com.ai.dmp.ci.identify.bean.BaseRuleCacheBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleUserFlagBean;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.bean.UserFlagRuleCacheBean;
import com.ai.dmp.ci.identify.conf.Config;
import com.ai.dmp.ci.identify.core.matcher.BaseMatcher;
import com.ai.dmp.ci.identify.util.MatcherUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户标识：取URL参数（url_key）或正则的第一组，结果字段名为flag_type（如imei）
 */
public class UserFlagMatcher extends BaseMatcher {
	private static UserFlagMatcher instance = new UserFlagMatcher();

	private UserFlagMatcher() {
	}

	public static UserFlagMatcher getInstance() {
		return instance;
	}

	@Override
	protected int handleMatch(BaseRuleCacheBean cacheBean, Result result) throws Exception {
		// URL parameter first, regex group second. Returns 0 when nothing is written and 4 when a
		// value is set.
		UserFlagRuleCacheBean rule = (UserFlagRuleCacheBean) cacheBean;
		//已识别的标识不再覆盖
		if (!StringUtil.isEmpty(result.get(rule.getFlagType()))) {
			return 0;
		}
		String value = null;
		if (!StringUtil.isEmpty(rule.getUrlKey())) {
			// url_key takes precedence. The regex runs only when the parameter is missing or
			// empty.
			value = result.getUrlParamValue(rule.getUrlKey());
		}
		if (StringUtil.isEmpty(value) && rule.getUrlRegexPattern() != null) {
			Matcher m = rule.getUrlRegexPattern().matcher(result.get("s_url"));
			// A pattern without a capturing group can match yet yield no value. An optional group
			// that did not match gives null, which the empty check below rejects.
			if (m.find() && m.groupCount() >= 1) {
				value = m.group(1);
			}
		}
		if (StringUtil.isEmpty(value)) {
			return 0;
		}
		result.set(rule.getFlagType(), value);
		return 4;
	}

	@Override
	protected BaseRuleCacheBean transfer(BaseMatchBean bean) throws Exception {
		DimCiRuleUserFlagBean flagBean = (DimCiRuleUserFlagBean) bean;
		UserFlagRuleCacheBean cacheBean = new UserFlagRuleCacheBean();
		cacheBean.setId(flagBean.getId());
		cacheBean.setHost(flagBean.getHost());
		cacheBean.setFlagType(flagBean.getFlagType());
		cacheBean.setUrlKey(flagBean.getUrlKey());
		// Compiled once per rule, case-insensitive. An empty url_regex leaves the pattern null, so
		// handleMatch skips the regex step.
		if (!StringUtil.isEmpty(flagBean.getUrlRegex())) {
			cacheBean.setUrlRegexPattern(Pattern.compile(flagBean.getUrlRegex(), Pattern.CASE_INSENSITIVE));
		}
		return cacheBean;
	}

	@Override
	protected void init() {
		matchList = MatcherUtil.userFlagList;
		// The host matching mode for user-flag rules has its own switch, separate from the site
		// one.
		isLeftLike = Config.getBoolean("is.user.flag.matcher.host.left.like");
	}
}
