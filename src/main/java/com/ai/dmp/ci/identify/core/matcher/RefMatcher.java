/*
 * Matches a Result's URL domain and referrer domain against referral rules held in three static
 * structures. ruleList must be filled and fillRefMap called before matching. matchRefRule tries
 * each suffix of the URL domain in urlHostMap and checks the referrer through leftRefRule. If no
 * URL rule settles it, matchRefRule falls back to matchRefHostMap on the referrer alone.
 */
package com.ai.dmp.ci.identify.core.matcher;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.bean.DimCiRuleRef;
import com.ai.dmp.ci.identify.bean.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外链规则匹配器
 *
 */
public class RefMatcher {

	public static List<DimCiRuleRef> ruleList = new ArrayList<DimCiRuleRef>();
	public static Map<String ,List<DimCiRuleRef>> urlHostMap = new HashMap<String, List<DimCiRuleRef>>();
	public static Map<String ,List<DimCiRuleRef>> refHostMap = new HashMap<String, List<DimCiRuleRef>>();
	
	/**
	 * 外链三层规则匹配
	 * @param result
	 * @return
	 */
	public static boolean matchRefRule(Result result){
		String urlCompDomain = result.valueMap.get("comp_domain");
		String urlTopDomain  = result.valueMap.get("top_domain");
		String refCompDomain = result.refValueMap.get("comp_domain");
		String refTopDomain  = result.refValueMap.get("top_domain");
		// Both comp domains are needed; without either, the result is false.
		if(!StringUtil.isEmpty(urlCompDomain) && !StringUtil.isEmpty(refCompDomain)){
			// Suffixes are tried from the full domain down to the top domain, so x.y.example.com
			// with top example.com gets three tries.
			int length = urlCompDomain.split("\\.").length - urlTopDomain.split("\\.").length;
			for(int i = 0; i <= length; i++){
				List<DimCiRuleRef> beanList = urlHostMap.get(urlCompDomain);
				if(beanList == null){
					urlCompDomain = urlCompDomain.substring(urlCompDomain.indexOf(".")+1);
					continue;
				}
				for(int j = 0; j < beanList.size(); j++){//循环匹配当前规则下的所有数据
					DimCiRuleRef bean = beanList.get(j);
					String refHost = bean.getRefHost();
					// A rule with no referrer host accepts any referrer.
					if(StringUtil.isEmpty(refHost)){
						return true;
					}else{//当次有命中
						if(leftRefRule(bean, refCompDomain, refTopDomain))	return true;
					}
				}
				urlCompDomain = urlCompDomain.substring(urlCompDomain.indexOf(".")+1);
			}
			//如果最外层都没匹配上，或者匹配上但是ref层规则没匹配上，此时在匹配ref的host层规则
			return matchRefHostMap(refCompDomain, refTopDomain);
		}
		return false;
	}
	
	/**
	 * 匹配ref的host层规则
	 * @param refCompDomain
	 * @param refTopDomain
	 * @return
	 */
	public static boolean matchRefHostMap(String refCompDomain, String refTopDomain){
		// Any suffix of the referrer domain that is a key in refHostMap counts as a hit, whatever
		// rules it holds.
		int length = refCompDomain.split("\\.").length - refTopDomain.split("\\.").length;
		for(int i = 0; i <= length; i++){
			List<DimCiRuleRef> beanList = refHostMap.get(refCompDomain);
			if(beanList != null)	return true;
			refCompDomain = refCompDomain.substring(refCompDomain.indexOf(".")+1);
		}
		return false;
	}
	
	/**
	 * 三层规则的左匹配
	 * @param bean
	 * @param refCompDomain
	 * @param refTopDomain
	 * @return true <===> url规则和ref规则都在三层规则中匹配上 
	 */
	public static boolean leftRefRule(DimCiRuleRef bean,String refCompDomain, String refTopDomain){
		// host must be non-null; matchRefRule calls this only after checking that it is not empty.
		String host = bean.getRefHost();
		int length = refCompDomain.split("\\.").length - refTopDomain.split("\\.").length;
		for(int i = 0; i <= length; i++){
			if(host.equals(refCompDomain))	return true;
			// The cut is skipped after the last comparison, so refCompDomain stops at the top
			// domain.
			if(i != length)	refCompDomain = refCompDomain.substring(refCompDomain.indexOf(".")+1);
		}
		return false;
	}
	
	/**
	 * The maps are never cleared, so each call appends ruleList's rules again; run it once after
	 * ruleList is filled.
	 */
	public static void fillRefMap(){
		for(int i = 0; i < ruleList.size(); i++){
			DimCiRuleRef rr = ruleList.get(i);
			String urlHost = rr.getHost();
			// Rules with a URL host go to urlHostMap even when they also have a referrer host;
			// refHostMap gets only rules without a URL host, and rules with neither host are
			// dropped.
			if(!StringUtil.isEmpty(urlHost)){
				List<DimCiRuleRef> urlList = urlHostMap.get(urlHost);
				if(urlList == null){
					ArrayList<DimCiRuleRef> list = new ArrayList<DimCiRuleRef>();
					list.add(rr);
					urlHostMap.put(urlHost, list);
				}else{
					urlList.add(rr);
					urlHostMap.put(urlHost, urlList);
				}
			}else{
				String refHost = rr.getRefHost();
				if(!StringUtil.isEmpty(refHost)){
					List<DimCiRuleRef> urlList = refHostMap.get(refHost);
					if(urlList == null){
						ArrayList<DimCiRuleRef> list = new ArrayList<DimCiRuleRef>();
						list.add(rr);
						refHostMap.put(refHost, list);
					}else{
						urlList.add(rr);
						refHostMap.put(refHost, urlList);
					}
				}
			}
		}
		
	}
	
}
