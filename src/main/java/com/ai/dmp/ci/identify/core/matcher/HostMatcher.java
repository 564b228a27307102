/*
 * Matches a Result's host against the static DimCiRuleHost list and records the outcome in
 * valueMap under out_url. matchHostRule walks comp_domain from its full form down to top_domain,
 * comparing each form with every rule host. The BaseMatcher overrides here return null or 0, or do
 * nothing.
 */
package com.ai.dmp.ci.identify.core.matcher;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.bean.BaseMatchBean;
import com.ai.dmp.ci.identify.bean.BaseRuleCacheBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleHost;
import com.ai.dmp.ci.identify.bean.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Host的匹配器
 *
 */
public class HostMatcher extends BaseMatcher {
	
	private static List<DimCiRuleHost> list = new ArrayList<DimCiRuleHost>();
	
	public static void matchHostRule(Result result){
		String ruleHost = null;
		String urlCompDomain = result.valueMap.get("comp_domain");
		String urlTopDomain  = result.valueMap.get("top_domain");
		// If either domain is empty, nothing is written to out_url.
		if(!StringUtil.isEmpty(urlCompDomain) && !StringUtil.isEmpty(urlTopDomain)){
			// This is the number of extra labels. For a.b.example.com against example.com it gives
			// 4-2=2, so a.b.example.com, b.example.com and example.com are tried.
			int length = urlCompDomain.split("\\.").length - urlTopDomain.split("\\.").length;
			for(int i = 0; i <= length; i++){
				for (DimCiRuleHost rh : list) {
					ruleHost = rh.getHost();
					if(urlCompDomain.equals(ruleHost)){
						//用于判断当次匹配是否有命中，同时判断后续处理走Contid规则匹配还是直接出Host规则
						result.valueMap.put("out_url", "0");
						return ;
					}
				}
				// Drops the leftmost label for the next round.
				urlCompDomain = urlCompDomain.substring(urlCompDomain.indexOf(".")+1);
			}
			
			//如果此次没有命中任何规则，需要将拼装成自定义的Host规则格式
			String contId      = result.get("cont_id");
			String actionId    = result.get("action_id");
			String value       = result.get("value");
			String valueTypeId = result.get("value_type_id");
			
			// out_url becomes 1 only when all four content fields are empty; otherwise it stays
			// unset.
			if(StringUtil.isEmpty(contId) && StringUtil.isEmpty(actionId)
					&& StringUtil.isEmpty(value) && StringUtil.isEmpty(valueTypeId)){
				//用于判断当次匹配是否有命中，同时判断后续处理走Contid规则匹配还是直接出Host规则
				result.valueMap.put("out_url", "1");
			}
		}
	}

	@Override
	protected BaseRuleCacheBean transfer(BaseMatchBean bean) throws Exception {
		return null;
	}

	@Override
	protected int handleMatch(BaseRuleCacheBean bean, Result result)
			throws Exception {
		return 0;
	}

	@Override
	protected void init() {
		
	}

	public static List<DimCiRuleHost> getList() {
		return list;
	}

	/**
	 * Replaces the list only while it is empty, so once rules are loaded, later calls are ignored.
	 */
	public synchronized static void setList(List<DimCiRuleHost> ls) {
		if(list.size() == 0){
			 list = ls;
		}
	}
	
}
