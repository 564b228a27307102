/*
 * Tests one app rule against a single UA/URL pair outside a running job. It loads fixed base
 * arguments into CIMainParam and builds a DimCiRuleAppBean from the rule fields. That rule becomes
 * the only entry in MatcherUtil's static rule list, and AppUaMatcher is tried first. If that
 * fails, the result is parsed, the rule is copied into an AppRuleCacheBean, and
 * AppMatcher.handleMatch runs when the parsed comp_domain contains the host. Each call replaces
 * MatcherUtil's static lists, so any other code reading those lists sees this rule afterwards.
 */
package com.ai.dmp.ci.identify.util;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.bean.AppRuleCacheBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleAppBean;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.core.matcher.app.AppMatcher;
import com.ai.dmp.ci.identify.core.matcher.app.AppUaMatcher;
import com.ai.dmp.ci.identify.mr.CIMainParam;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class MyAppMatcher
{

	public static boolean match(String ua, String url, String ua_contains, String host, String url_contains, String ua_regex, String url_regex) throws Exception
	{
		String args0 = "dxy,shandong,mobile,2015041100,2015041200";
		String args1 = "aaaa/aaaa,dmp_online";
		// Every call sets CIMainParam's base arguments from these fixed strings before any matcher
		// is created.
		CIMainParam.parseBaseArgs(new String[]
		{ args0, args1 });

		AppUaMatcher appUaMatcher = new AppUaMatcher();
		DimCiRuleAppBean rb = new DimCiRuleAppBean();
		rb.setUaContains(ua_contains);
		rb.setHost(host);
		rb.setUrlContains(url_contains);
		rb.setUaRegex(ua_regex);
		rb.setUrlRegex(url_regex);

		List<DimCiRuleAppBean> list = new ArrayList<DimCiRuleAppBean>();
		list.add(rb);
		// Installs this one rule and an empty second list in MatcherUtil before initialize() runs.
		MatcherUtil.appRuleList = list;
		MatcherUtil.dimAppList = new ArrayList<>();
		appUaMatcher.initialize();
		Result result = new Result();
		result.flag = true;
		result.set("s_url", url);
		result.set("s_ua", ua);
		boolean flag = appUaMatcher.match(result);
		if(flag){
		    return true;
		}
		// initialize parameters
		ResultUtil.parse(result);

		AppMatcher appMatcher = new AppMatcher();
		AppRuleCacheBean cacheBean = new AppRuleCacheBean();
		// Without a host, the second path is skipped and false is returned, even when the UA or
		// URL fields are set.
		if (StringUtil.isEmpty(rb.getHost()))
		    return false;
		cacheBean.setId(rb.getId());
		// The host is trimmed so that surrounding spaces do not defeat the comp_domain contains
		// check below.
		cacheBean.setHost(rb.getHost() == null ? "" : rb.getHost().trim());
		cacheBean.setUrlContains(rb.getUrlContains());
		if (!StringUtils.isEmpty(rb.getUrlRegex()))
		{
			// Both regexes are compiled case-insensitively, and a null or empty regex leaves its
			// pattern unset.
			cacheBean.setUrlRegexPattern(Pattern.compile(rb.getUrlRegex(), Pattern.CASE_INSENSITIVE));
		}
		cacheBean.setUaContains(rb.getUaContains());
		if (!StringUtils.isEmpty(rb.getUaRegex()))
		{
			cacheBean.setUaRegexPattern(Pattern.compile(rb.getUaRegex(), Pattern.CASE_INSENSITIVE));
		}
		cacheBean.setAppId(rb.getAppId());
		// flag is still false at this point, and only a handleMatch return of 1 turns it true.
		if (result.get("comp_domain").contains(cacheBean.getHost()))
		{
			int tt = appMatcher.handleMatch(cacheBean, result);
			if (tt == 1)
			{
				flag = true;
			}
		}
		return flag;
	}

	public static void main(String[] args) throws Exception
	{
		String ua = "xxxx baike xxxx";
		String url = "http://www.baidu.com/baike";
		String ua_contains = "baike";
		String host = "baidu.com";
		String url_contains = "baike";
		String ua_regex = "";
		String url_regex = "";
		boolean flag = match(ua, url, ua_contains, host, url_contains, null, url_regex);
		System.out.println(flag);
	}

}
