/*
 * Recognises content actions in a Result by testing URL and referer rules, and records a
 * ContActionEntry for each rule that passes. transfer turns a loaded rule into a
 * ContActionRuleCacheBean, compiling its regexes once and creating any MatcherHandler named by
 * class. handleMatch tests one cached rule, taking the value from the rule's handler if it has one
 * and otherwise from getContActionValue. A rule whose url key is -1 instead locks its value type,
 * so later rules of that type are skipped for the same record.
 */
package com.ai.dmp.ci.identify.core.matcher.contaction;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.bean.BaseMatchBean;
import com.ai.dmp.ci.identify.bean.BaseRuleCacheBean;
import com.ai.dmp.ci.identify.bean.ContActionEntry;
import com.ai.dmp.ci.identify.bean.ContActionRuleCacheBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleContActionBean;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.conf.Config;
import com.ai.dmp.ci.identify.core.matcher.BaseMatcher;
import com.ai.dmp.ci.identify.mr2.MatcherHandler;
import com.ai.dmp.ci.identify.util.MatcherUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class ContActionMatcher extends BaseMatcher {
	
	/**
	 * This sentinel marks a failed contains or regex check, as distinct from null, which means the
	 * checks passed but nothing was extracted.
	 */
	private static String NOT_MATCH_FLAG = "-99";

	private static ContActionMatcher instance = new ContActionMatcher();
	
	/**
	 * Holds handler instances keyed by class name; each is created once and shared by all rules
	 * naming that class.
	 */
	private static final Map<String, MatcherHandler> handlerMap = new HashMap<String, MatcherHandler>();
	
	private ContActionMatcher() {
	}

	public static ContActionMatcher getInstance() {
		return instance;
	}
	
	@Override
	protected int handleMatch(BaseRuleCacheBean cacheBean, Result result) throws Exception {
		ContActionRuleCacheBean contActionCacheBean = (ContActionRuleCacheBean) cacheBean;
		// Rules with a value type id must yield a non-empty value; rules without one are recorded
		// as soon as their checks pass.
		boolean isValue = !StringUtil.isEmpty(contActionCacheBean.getValueTypeId());
		String value = null;
		String url = result.get("s_url");
		String urlConntains = contActionCacheBean.getUrlContains();
		String filterKey = "lock_" + contActionCacheBean.getValueTypeId();
		// 如果已经锁住，不做处理
		if ("-1".equals(result.get(filterKey))) {
			return 0;
		}
		if (!StringUtils.isEmpty(urlConntains) && url.indexOf(urlConntains) < 0) {
			return 0;
		}
		
		MatcherHandler mh = contActionCacheBean.getHandler();
		if(mh != null) {
			// A handler's return value is used as is and is never compared with the not-match
			// sentinel.
			value = mh.handle(contActionCacheBean, result);
		} else if(mh == null){
			value = getContActionValue(result, contActionCacheBean, isValue, url);
			if(NOT_MATCH_FLAG.equals(value)) {
				return 0;
			}
		}
		//如果urlKey为-1则停止匹配
		if ("-1".equals(contActionCacheBean.getUrlKey())) {
			result.set(filterKey, "-1");
			return 0;
		}
		String valueTypeId="";
		if(isValue){
			if(! StringUtil.isEmpty(value)){
				if("1".equals(contActionCacheBean.getValueTypeId())){
					// For value type 1, the value is passed with the URL through
					// MatcherUtil.parseKw before the prefix is added.
					value = MatcherUtil.parseKw(url, value);
				}
				if(!StringUtil.isEmpty(value)){
					value=contActionCacheBean.getPrefix() + StringUtil.filterChar(value, (char)32);
					valueTypeId=contActionCacheBean.getValueTypeId();
				}
			}
			//if hit nothing return 0. 并继续其他规则进行匹配
			if(StringUtil.isEmpty(value)){
				return 0;
			}
		}
		
		ContActionEntry entry = new ContActionEntry(contActionCacheBean.getContId(),
																								contActionCacheBean.getActionId(), 
																								valueTypeId, 
																								value, 
																								String.valueOf(contActionCacheBean.getId()),null);
		result.addContAction(entry);
		// Returns 4 only here, after an entry is recorded; every other path returns 0.
		return 4;
	}

	/**
	 * Sources are tried in the order url key, url regex group 1, referer key, referer regex group
	 * 1, each only while the value is still empty. For example, the url regex id=(\d+) on
	 * .../a?id=42 yields 42 if the url key gave nothing. The contains and regex checks apply even
	 * to rules without a value type.
	 */
	private String getContActionValue(Result result, ContActionRuleCacheBean contActionCacheBean, boolean isValue,
			String url) throws Exception {
		String value = null;
		//将key代表的值找出
		if (isValue && !StringUtil.isEmpty(contActionCacheBean.getUrlKey())) {
			value = result.getUrlParamValue(contActionCacheBean.getUrlKey());
		}
		if(contActionCacheBean.getUrlRegexPattern()!=null){
			Matcher m = contActionCacheBean.getUrlRegexPattern().matcher(url);
			if(!m.find()){
				return NOT_MATCH_FLAG;
			}
			if (m.groupCount() >= 1 && StringUtil.isEmpty(value) && isValue) {
				value = m.group(1);
			}
		}
		String ref = result.get("s_ref");
		String refConntains = contActionCacheBean.getRefContains();
		if (!StringUtils.isEmpty(refConntains) && ref.indexOf(refConntains) < 0) {
			return NOT_MATCH_FLAG;
		}

		if (isValue && !StringUtil.isEmpty(contActionCacheBean.getRefKey()) && StringUtil.isEmpty(value)) {
			value = result.getRefParamValue(contActionCacheBean.getRefKey());
		}
		if(contActionCacheBean.getRefRegexPattern()!=null){
			Matcher m = contActionCacheBean.getRefRegexPattern().matcher(ref);
			if(!m.find()){
				return NOT_MATCH_FLAG;
			}
			if (m.groupCount() >= 1 && StringUtil.isEmpty(value) && isValue) {
				value = m.group(1);
			}
		}
		return value;
	}

	@Override
	protected BaseRuleCacheBean transfer(BaseMatchBean bean) {
		DimCiRuleContActionBean contActionBean = (DimCiRuleContActionBean) bean;
		if(999999 == contActionBean.getId()){
			log.info("contActionBean.toString:"+contActionBean);
		}
		try {
			ContActionRuleCacheBean cacheBean = new ContActionRuleCacheBean();
			cacheBean.setId(contActionBean.getId());
			// A null host or prefix becomes empty, so a missing prefix adds nothing when
			// handleMatch prepends it.
			cacheBean.setHost(contActionBean.getHost() == null ? "" : contActionBean.getHost().trim());
			cacheBean.setUrlContains(contActionBean.getUrlContains());
			cacheBean.setUrlKey(contActionBean.getUrlKey());
			cacheBean.setRefContains(contActionBean.getRefContains());
			cacheBean.setRefKey(contActionBean.getRefKey());
			cacheBean.setContId(contActionBean.getContId());
			cacheBean.setActionId(contActionBean.getActionId());
			cacheBean.setValueTypeId(contActionBean.getValueTypeId());
			cacheBean.setPrefix(contActionBean.getPrefix()==null ?"":contActionBean.getPrefix());
			if (!StringUtils.isEmpty(contActionBean.getUrlRegex())) {
				// The pattern is compiled once here and ignores case, so matching does not
				// recompile it for each record.
				Pattern p = Pattern.compile(contActionBean.getUrlRegex(), Pattern.CASE_INSENSITIVE);
				cacheBean.setUrlRegexPattern(p);
			}
			if (!StringUtils.isEmpty(contActionBean.getRefRegex())) {
				Pattern p = Pattern.compile(contActionBean.getRefRegex(), Pattern.CASE_INSENSITIVE);
				cacheBean.setRefRegexPattern(p);
			}
			
			if(!StringUtil.isEmpty(contActionBean.getHandler())) {
				log.info("contActionBean.getHandler():"+contActionBean.getHandler());
				MatcherHandler handler;
				if(!handlerMap.containsKey(contActionBean.getHandler())) {
					// The handler class needs an accessible no-argument constructor. Any failure
					// here or in a regex is logged and makes this rule convert to null.
					handler = (MatcherHandler) Class.forName(contActionBean.getHandler()).newInstance();
					handlerMap.put(contActionBean.getHandler(), handler);
				} else {
					handler = handlerMap.get(contActionBean.getHandler());
				}
				cacheBean.setHandler(handler);
			}
			if(999999 == cacheBean.getId()){
				log.info("cacheBean:"+cacheBean);
			}
			return cacheBean;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			log.error(contActionBean.toString());
			return null;
		}
	}

	@Override
	protected void init() {
		// Sets the inherited rule list, and sets isLeftLike from the config key
		// is.cont.action.matcher.host.left.like.
		matchList = MatcherUtil.contActionRuleList;
		isLeftLike = Config.getBoolean("is.cont.action.matcher.host.left.like");
	}

}
