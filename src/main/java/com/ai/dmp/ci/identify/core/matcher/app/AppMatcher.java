package com.ai.dmp.ci.identify.core.matcher.app;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.bean.AppRuleCacheBean;
import com.ai.dmp.ci.identify.bean.BaseMatchBean;
import com.ai.dmp.ci.identify.bean.BaseRuleCacheBean;
import com.ai.dmp.ci.identify.bean.ContActionEntry;
import com.ai.dmp.ci.identify.bean.DimAppBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleAppBean;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.conf.Config;
import com.ai.dmp.ci.identify.core.matcher.BaseMatcher;
import com.ai.dmp.ci.identify.util.MatcherUtil;

import java.util.regex.Pattern;

/**
 * 按host识别APP（有host的APP规则），再看url、ua的包含和正则
 */
public class AppMatcher extends BaseMatcher {
	private static AppMatcher instance = new AppMatcher();

	public static AppMatcher getInstance() {
		return instance;
	}

	@Override
	public int handleMatch(BaseRuleCacheBean cacheBean, Result result) throws Exception {
		AppRuleCacheBean appRule = (AppRuleCacheBean) cacheBean;
		String url = result.get("s_url");
		String ua = result.get("s_ua");
		if (!StringUtil.isEmpty(appRule.getUrlContains()) && url.indexOf(appRule.getUrlContains()) < 0) {
			return 0;
		}
		if (appRule.getUrlRegexPattern() != null && !appRule.getUrlRegexPattern().matcher(url).find()) {
			return 0;
		}
		if (!StringUtil.isEmpty(appRule.getUaContains()) && ua.indexOf(appRule.getUaContains()) < 0) {
			return 0;
		}
		if (appRule.getUaRegexPattern() != null && !appRule.getUaRegexPattern().matcher(ua).find()) {
			return 0;
		}
		result.set("app_id", appRule.getAppId());
		result.set("app_id_rule_id", String.valueOf(appRule.getId()));
		//content action
		if (result.getContActionList().size() == 0 && !StringUtil.isEmpty(appRule.getContId())) {
			result.addContAction(new ContActionEntry(appRule.getContId(), null, null, null, null,
					String.valueOf(appRule.getId())));
		}
		return 1;
	}

	@Override
	protected BaseRuleCacheBean transfer(BaseMatchBean bean) throws Exception {
		DimCiRuleAppBean appBean = (DimCiRuleAppBean) bean;
		//host为空的规则由AppUaMatcher按UA匹配
		if (StringUtil.isEmpty(appBean.getHost())) {
			return null;
		}
		AppRuleCacheBean cacheBean = new AppRuleCacheBean();
		cacheBean.setId(appBean.getId());
		cacheBean.setHost(appBean.getHost().trim());
		cacheBean.setUrlContains(appBean.getUrlContains());
		if (!StringUtil.isEmpty(appBean.getUrlRegex())) {
			cacheBean.setUrlRegexPattern(Pattern.compile(appBean.getUrlRegex(), Pattern.CASE_INSENSITIVE));
		}
		cacheBean.setUaContains(appBean.getUaContains());
		if (!StringUtil.isEmpty(appBean.getUaRegex())) {
			cacheBean.setUaRegexPattern(Pattern.compile(appBean.getUaRegex(), Pattern.CASE_INSENSITIVE));
		}
		cacheBean.setAppId(appBean.getAppId());
		//在app维表中得到AppId对应的contId
		for (DimAppBean dimAppBean : MatcherUtil.dimAppList) {
			if (cacheBean.getAppId().equals(String.valueOf(dimAppBean.getAppId()))
					&& !StringUtil.isEmpty(dimAppBean.getContId())) {
				cacheBean.setContId(dimAppBean.getContId());
			}
		}
		return cacheBean;
	}

	@Override
	protected void init() {
		matchList = MatcherUtil.appRuleList;
		isLeftLike = Config.getBoolean("is.app.matcher.host.left.like");
	}
}
