package com.ai.dmp.ci.identify.core.matcher.site;

import com.ai.dmp.ci.identify.bean.BaseMatchBean;
import com.ai.dmp.ci.identify.bean.BaseRuleCacheBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleSiteBean;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.bean.SiteRuleCacheBean;
import com.ai.dmp.ci.identify.conf.Config;
import com.ai.dmp.ci.identify.core.matcher.BaseMatcher;
import com.ai.dmp.ci.identify.util.MatcherUtil;

/**
 * 按host识别网站
 */
public class SiteMatcher extends BaseMatcher {
	/**
	 * Eager singleton. CIMap initializes it in setup and calls it through getInstance, so all
	 * rules share this one instance.
	 */
	private static SiteMatcher instance = new SiteMatcher();

	private SiteMatcher() {
	}

	public static SiteMatcher getInstance() {
		return instance;
	}

	@Override
	protected int handleMatch(BaseRuleCacheBean cacheBean, Result result) throws Exception {
		// Writes the rule's numeric site ID as text into the site_id field.
		result.set("site_id", String.valueOf(((SiteRuleCacheBean) cacheBean).getSiteId()));
		return 1;
	}

	@Override
	protected BaseRuleCacheBean transfer(BaseMatchBean bean) throws Exception {
		SiteRuleCacheBean cacheBean = new SiteRuleCacheBean();
		cacheBean.setHost(bean.getHost());
		// The cast holds only because init points matchList at siteRuleList, whose entries are
		// DimCiRuleSiteBean.
		cacheBean.setSiteId(((DimCiRuleSiteBean) bean).getSiteId());
		return cacheBean;
	}

	@Override
	protected void init() {
		matchList = MatcherUtil.siteRuleList;
		// The host matching mode is read from configuration each time init runs.
		isLeftLike = Config.getBoolean("is.site.matcher.host.left.like");
	}
}
