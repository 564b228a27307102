/*
 * Singleton matcher that pulls an ADX id and a DSP id out of a Result for a rule. transfer
 * compiles each DimCiRuleAdxUid row into an AdxRuleCacheBean. init points the inherited matchList
 * at MatcherUtil.adxUidList and reads the host left-like flag from Config. handleMatch writes
 * adx_id, dsp_id and adx_id_rule_id only when both ids are found. A separate static DimDspDict
 * list is set once and read through getList.
 */
package com.ai.dmp.ci.identify.core.matcher;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.bean.AdxRuleCacheBean;
import com.ai.dmp.ci.identify.bean.BaseMatchBean;
import com.ai.dmp.ci.identify.bean.BaseRuleCacheBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleAdxUid;
import com.ai.dmp.ci.identify.bean.DimDspDict;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.conf.Config;
import com.ai.dmp.ci.identify.util.MatcherUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * DSP子规则采集的匹配器
 *
 */
public class AdxMatcher extends BaseMatcher {
	private static AdxMatcher instance = new AdxMatcher();
	private static List<DimDspDict> list = null;
	
	private AdxMatcher() {}
	
	public static AdxMatcher getInstance() {
		return instance;
	}

	@Override
	protected int handleMatch(BaseRuleCacheBean cacheBean, Result result) throws Exception {
		AdxRuleCacheBean adxCacheBean = (AdxRuleCacheBean) cacheBean;
		
		String adxId = null;
		String dspId = null;
		
		// URL parameter values named by the rule come first; regex captures below only fill an id
		// that is still empty.
		if (!StringUtil.isEmpty(adxCacheBean.getAdxUidKey())) {
			adxId = result.getUrlParamValue(adxCacheBean.getAdxUidKey());
		}
		if ( !StringUtil.isEmpty(adxCacheBean.getDspIdKey()) ) {
			dspId = result.getUrlParamValue(adxCacheBean.getDspIdKey());
		}

		String url = result.get("s_url");
		if (adxCacheBean.getAdxUidRegex() != null) {
			Matcher matcher = adxCacheBean.getAdxUidRegex().matcher(url);
			// A configured regex must find a match in s_url even when the id already came from a
			// parameter; otherwise the rule fails with 0.
			if ( !matcher.find() ) return 0;
			if (matcher.groupCount() >= 1 && StringUtil.isEmpty(adxId)) {
				adxId = matcher.group(1);
			}
		}
		if (adxCacheBean.getDspIdRegex() != null) {
			Matcher matcher = adxCacheBean.getDspIdRegex().matcher(url);
			if ( !matcher.find() ) return 0;
			// Group 1 is used only if the pattern has a capture group. For example, regex id=(\d+)
			// on a URL containing id=42 gives 42.
			if (matcher.groupCount() >= 1 && StringUtil.isEmpty(dspId)) {
				dspId = matcher.group(1);
			}
		}
		// Both ids are required; a rule that yields only one writes nothing to the result.
		if ( StringUtil.isEmpty(adxId) || StringUtil.isEmpty(dspId) ) return 0;
		
		result.set("adx_id", adxId);
		result.set("dsp_id", dspId);
		result.set("adx_id_rule_id", String.valueOf(adxCacheBean.getId()));
		
		return 1;		
	}

	@Override
	protected BaseRuleCacheBean transfer(BaseMatchBean bean) {
		DimCiRuleAdxUid adxBean = (DimCiRuleAdxUid)bean;
		try {
			AdxRuleCacheBean cacheBean = new AdxRuleCacheBean();
			cacheBean.setId(adxBean.getId());
			cacheBean.setHost(adxBean.getHost()==null?"":adxBean.getHost().trim());
			cacheBean.setName(adxBean.getName());
			cacheBean.setAdxUidKey(adxBean.getAdxUidKey());
			cacheBean.setDspIdKey(adxBean.getDspIdKey());
			// The regex is compiled once, case-insensitive. An empty pattern leaves the field
			// null, so handleMatch skips that check.
			if ( !StringUtils.isEmpty(adxBean.getAdxUidRegex()) ) {
				cacheBean.setAdxUidRegex(Pattern.compile(adxBean.getAdxUidRegex(), Pattern.CASE_INSENSITIVE));
			}
			if ( !StringUtils.isEmpty(adxBean.getDspIdRegex()) ) {
				cacheBean.setDspIdRegex(Pattern.compile(adxBean.getDspIdRegex(), Pattern.CASE_INSENSITIVE));
			}
			return cacheBean;
		} catch (Exception e) {
			// Any failure, such as an invalid regex, is logged and gives null instead of a cache
			// bean.
			log.error(e.getMessage(), e);
		}
		return null;
	}
	
	@Override
	protected void init() {
		//1.初始化匹配规则
		matchList = MatcherUtil.adxUidList;
		//2.初始化Host是否左匹配
		isLeftLike = Config.getBoolean("is.adx.matcher.host.left.like");
	}

	/**
	 * Keeps the first non-null list; later calls change nothing.
	 */
	public static synchronized void setAdxList(List<DimDspDict> ls) {
		if(list == null){
			list = ls;
		}
	}

	public static List<DimDspDict> getList() {
		return list;
	}
	
}
