package com.ai.dmp.ci.identify.core.matcher.loc;

import ch.hsr.geohash.GeoHash;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.bean.BaseMatchBean;
import com.ai.dmp.ci.identify.bean.BaseRuleCacheBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleLocBean;
import com.ai.dmp.ci.identify.bean.LocRuleCacheBean;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.conf.Config;
import com.ai.dmp.ci.identify.core.matcher.BaseMatcher;
import com.ai.dmp.ci.identify.util.MatcherUtil;

/**
 * 从URL参数取经纬度，loc_id为40位精度的geohash
 */
public class LocMatcher extends BaseMatcher {
	private static LocMatcher instance = new LocMatcher();

	private LocMatcher() {
	}

	public static LocMatcher getInstance() {
		return instance;
	}

	@Override
	protected int handleMatch(BaseRuleCacheBean cacheBean, Result result) throws Exception {
		LocRuleCacheBean locRule = (LocRuleCacheBean) cacheBean;
		String lng = result.getUrlParamValue(locRule.getLngKey());
		String lat = result.getUrlParamValue(locRule.getLatKey());
		if (StringUtil.isEmpty(lng) || StringUtil.isEmpty(lat)) {
			return 0;
		}
		try {
			GeoHash hash = GeoHash.withBitPrecision(Double.parseDouble(lat), Double.parseDouble(lng), 40);
			result.set("lng", lng);
			result.set("lat", lat);
			result.set("loc_id", hash.toBase32());
			return 1;
		} catch (IllegalArgumentException e) {
			// 不是合法的经纬度
			return 0;
		}
	}

	@Override
	protected BaseRuleCacheBean transfer(BaseMatchBean bean) throws Exception {
		DimCiRuleLocBean locBean = (DimCiRuleLocBean) bean;
		LocRuleCacheBean cacheBean = new LocRuleCacheBean();
		cacheBean.setId(locBean.getId());
		cacheBean.setHost(locBean.getHost());
		cacheBean.setLngKey(locBean.getLngKey());
		cacheBean.setLatKey(locBean.getLatKey());
		return cacheBean;
	}

	@Override
	protected void init() {
		matchList = MatcherUtil.locRuleList;
		isLeftLike = Config.getBoolean("is.loc.matcher.host.left.like");
	}
}
