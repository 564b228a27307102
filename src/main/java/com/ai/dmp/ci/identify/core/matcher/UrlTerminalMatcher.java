/*
 * Sets a device type on a Result from URL rules, skipping mobile-network runs and records whose
 * device type is already set. initialize builds two indexes once from MatcherUtil.terminalList:
 * one keys rules by exact host, and one lists rules whose host held a '*'. match walks the
 * record's domain from the full host toward the top domain using the exact index, then scans the
 * wildcard list. The first rule whose URL checks pass writes the result, so both indexes must be
 * filled before match can succeed.
 */
package com.ai.dmp.ci.identify.core.matcher;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.bean.BaseMatchBean;
import com.ai.dmp.ci.identify.bean.BaseRuleCacheBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleTerminalBean;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.mr.CIMainParam;
import com.ai.dmp.ci.identify.util.MatcherUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class UrlTerminalMatcher extends BaseMatcher {
  protected static Logger log = Logger.getLogger(UrlTerminalMatcher.class);
  
	private static UrlTerminalMatcher um = new UrlTerminalMatcher();
	
  private boolean isInit = false;
	
	public static UrlTerminalMatcher getInstance(){
		return um;
	}
	
	/**
	 * Maps an exact host to its rules in load order, which is the order match tries them.
	 */
	Map<String, ArrayList<DimCiRuleTerminalBean>> ruleMap = new HashMap<String, ArrayList<DimCiRuleTerminalBean>>();
	
	/**
	 * Holds rules whose host contained '*', stored with every '*' removed and matched by
	 * substring.
	 */
	ArrayList<DimCiRuleTerminalBean> ruleList = new ArrayList<DimCiRuleTerminalBean>();
	
	@Override
	public boolean match(Result result) throws Exception {
		//mobile网络类型不进行匹配
		if("mobile".equals(CIMainParam.nettype)){
			return false;
		}
		//终端类型已识别过，跳过此项
		String deviceType=result.get("device_type");
		if(!StringUtil.isEmpty(deviceType)){
			return false;
		}
		//入参结果中，url为空直接跳过
		String url = result.get("s_url");
		if(StringUtil.isEmpty(url)){
			return false;
		}
		//1.根据域名匹配
		String host = result.get("comp_domain");
		String topDomain = result.get("top_domain");
		int flag = 0;
		// This is the number of labels that can be stripped before the top domain is reached. For
		// example, comp_domain a.b.example.com (4 labels) and top_domain example.com (2) give 2,
		// so the loop tries a.b.example.com, b.example.com and example.com.
		int length = host.split("\\.").length - topDomain.split("\\.").length;
		for(int i = 0; i <= length; i++){
			ArrayList<DimCiRuleTerminalBean> beanList = ruleMap.get(host);
			if(beanList == null || beanList.size() == 0){
				//如果未匹配到：进行进一步截取域名
				host = host.substring(host.indexOf(".") + 1);
				continue;
			}
			
			for(int j = 0; j < beanList.size(); j++) {
				DimCiRuleTerminalBean cacheBean = beanList.get(j);		
				flag = handleMatch(cacheBean, result);
				//1：已经赋过值，退出;0.存在规则，但未匹配成功，进行进一步截取域名
				if (flag == 0) {
				} else if (flag == 1) {
					return true;
				}
			}
			
			// Rules existed for this host but none passed, so the parent domain still gets a turn.
			host = host.substring(host.indexOf(".") + 1);		
		}
		
		//2. 根据带*的域名规则识别
	  host = result.get("comp_domain");
		for(DimCiRuleTerminalBean bean : ruleList){
			String ruleHost = bean.getHost();
			
			// A wildcard rule hits when its de-starred host appears anywhere in comp_domain; for
			// example, *.example.com becomes .example.com and hits shop.example.com.
			if(host.contains(ruleHost)){
				flag = handleMatch(bean,result);
				//1：已经赋过值，退出;0.存在规则，但未匹配成功，继续下一条规则
				if(flag == 0){
				} else if(flag == 1){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns 1 after writing device_type and its rule id when the URL passes both optional
	 * checks; otherwise it returns 0 and leaves the result untouched. An empty urlContains or
	 * urlRegex counts as passed.
	 */
	private int handleMatch(DimCiRuleTerminalBean bean, Result result) {
		String url=result.get("s_url");
		String urlContains=bean.getUrlContains();
		String urlRegex=bean.getUrlRegex();
		
		//入参结果中，url不包含配置的content,直接跳过
		if(!StringUtil.isEmpty(urlContains)){
			if(!url.contains(urlContains)){
				return 0;
			}
		}
		//不符合配置的正则，也跳过
		if(!StringUtil.isEmpty(urlRegex)){
			// The pattern is compiled on every call and may match anywhere in the URL, ignoring
			// case.
			Pattern p = Pattern.compile(bean.getUrlRegex(), Pattern.CASE_INSENSITIVE);
			Matcher m= p.matcher(url);
			if(!m.find()){
				return 0;
			}
		}
		result.set("device_type", bean.getFamilyReplacement());	
		result.set("device_type_rule_id", String.valueOf(bean.getId()));
		return 1;
	}

	@Override
	protected void init() {
		
	}

  @Override
	public void initialize() {
    if (isInit) return;
		
		List<DimCiRuleTerminalBean> list=MatcherUtil.terminalList;
		for(DimCiRuleTerminalBean bean:list){
		  // Rules missing a host, terminal flag or family replacement are dropped, so every
		  // indexed rule writes a non-empty device_type.
		  if(StringUtil.isEmpty(bean.getHost())
          ||StringUtil.isEmpty(bean.getTerminalFlag())
          ||StringUtil.isEmpty(bean.getFamilyReplacement())){
        log.debug("host,terminal_flag,识别类型不能为空！过滤该规则！"+bean);
        continue;
      }
		  
		  String host = bean.getHost();
			if (host.contains("*")) {
			  String myHost=host.replace("*", "");
			  // This changes the host on the bean held in MatcherUtil.terminalList as well.
			  bean.setHost(myHost);
			  ruleList.add(bean);
			}else{
			  ArrayList<DimCiRuleTerminalBean> li=ruleMap.get(host);
			  if(li==null){
			    li = new ArrayList<DimCiRuleTerminalBean>();
			    li.add(bean);
			    ruleMap.put(host, li);
			  }else{
			    li.add(bean);
			    ruleMap.put(host, li);
			  }
			}

		}
		isInit = true;
	}

	@Override
	protected BaseRuleCacheBean transfer(BaseMatchBean bean) throws Exception {
		return null;
	}

	@Override
	protected int handleMatch(BaseRuleCacheBean cacheBean, Result result) throws Exception {
		return 0;
	}

}
