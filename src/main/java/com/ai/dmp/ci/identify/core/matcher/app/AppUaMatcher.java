/*
 * Identifies the app behind a Result from its user-agent string, using only rules that have no
 * host. initialize segments each rule's ua_contains into words and indexes one copy of the rule
 * under every word. It also attaches the content id from MatcherUtil.dimAppList and sorts each
 * word's list. match looks up the record's UA words in order and accepts the first rule whose
 * whole ua_contains occurs in the raw UA, writing app_id and its rule id. The index is static and
 * filled only by initialize.
 */
package com.ai.dmp.ci.identify.core.matcher.app;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.common.util.WordSeg;
import com.ai.dmp.ci.identify.bean.AppRuleCacheBean;
import com.ai.dmp.ci.identify.bean.BaseMatchBean;
import com.ai.dmp.ci.identify.bean.BaseRuleCacheBean;
import com.ai.dmp.ci.identify.bean.ContActionEntry;
import com.ai.dmp.ci.identify.bean.DimAppBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleAppBean;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.core.matcher.BaseMatcher;
import com.ai.dmp.ci.identify.util.MatcherUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUaMatcher extends BaseMatcher {
	private static AppUaMatcher instance = new AppUaMatcher();

	/**
	 * Maps a segmented word to the rules containing it; after initialize sorts each list, the most
	 * specific rules come first.
	 */
	private static Map<String, List<AppRuleCacheBean>> uaMap = new HashMap<String, List<AppRuleCacheBean>>();

	private boolean isInit = false;

	public static AppUaMatcher getInstance() {
		return instance;
	}

	@Override
	public boolean match(Result result) throws Exception {
		String uaStr = result.get("s_ua");
		
		//入参结果中，ua为空直接跳过
		if(StringUtil.isEmpty(uaStr)){
			return false;
		}
		
		List<String> wordList = result.getUaWordList();
		// The first word with a passing rule decides, so word order in the UA outranks rule
		// specificity across words.
		for (String word : wordList) {
			if (uaMap.containsKey(word)) {
				List<AppRuleCacheBean> list = uaMap.get(word);
				for (AppRuleCacheBean appRule : list) {
					String uaContains = appRule.getUaContains();
	        int wordSum = appRule.getWordSum();
	        if(wordSum>=1){
	          // The word lookup only narrows the candidates; the rule's full ua_contains must
	          // still appear in the UA.
	          if(uaStr.contains(uaContains)){
	            result.set("app_id", String.valueOf(appRule.getAppId()));
	            result.set("app_id_rule_id", String.valueOf(appRule.getId()));
	            //content action
	            if(result.getContActionList().size()==0){
	    					if(!StringUtil.isEmpty(appRule.getContId()))
	    					{
	    						ContActionEntry entry = new ContActionEntry(appRule.getContId(), 
	    																									null, 
	    																									null, 
	    																									null, 
	    																									null,
	    																									String.valueOf(appRule.getId()));
	    						result.addContAction(entry);
	    					}
	            }
	            return true;
	          }
	        }
				}
			}
		}

		return false;
	}
	
  @Override
	public void initialize() {
		if(isInit) return;
		List<DimCiRuleAppBean> appList = MatcherUtil.appRuleList;
		for (DimCiRuleAppBean appBean : appList) {
			try {
				//host不为空，在后面匹配的时后，不用UA
				if(!StringUtil.isEmpty(appBean.getHost())){
					continue;
				}

				String uaContains = appBean.getUaContains();
        //没有配置UA，跳过
        if(StringUtil.isEmpty(uaContains)){
          continue;
        }
				List<String> wordList = WordSeg.wordSeg(uaContains);
				if (wordList == null) {
					// A null segmentation skips only this rule.
					continue;
				}
				
				for (int i = 0; i < wordList.size(); i++) {
					String word = wordList.get(i);
					List<AppRuleCacheBean> list = uaMap.get(word);
					if (list == null) {
						list = new ArrayList<AppRuleCacheBean>();
					}
					AppRuleCacheBean cacheBean = new AppRuleCacheBean();
					cacheBean.setId(appBean.getId());
					cacheBean.setHost(appBean.getHost());
					cacheBean.setUaContains(appBean.getUaContains());
					cacheBean.setAppId(appBean.getAppId());
					// Every copy of a rule gets the same word count, which the sort below uses to
					// rank multi-word rules first.
					cacheBean.setWordSum(wordList.size());
					
					//在app维表中遍历，得到AppId对应的contId
          List<DimAppBean> dimAppList= MatcherUtil.dimAppList;
          // All dim entries are scanned, so when several match the app id with a content id, the
          // last one wins.
          for(DimAppBean dimAppBean:dimAppList){
            if(cacheBean.getAppId().equals(String.valueOf(dimAppBean.getAppId()))){
              if(!StringUtil.isEmpty(dimAppBean.getContId())){
                cacheBean.setContId(dimAppBean.getContId());
              }
            }
          }
					
	    	  list.add(cacheBean);
	        uaMap.put(word, list);
				}
			} catch (Exception e) {
				log.info(e.getMessage());
			}
		}
		//将map中的规则排序
		for (Map.Entry<String, List<AppRuleCacheBean>> entry : uaMap.entrySet()) {
			String word = entry.getKey();
			List<AppRuleCacheBean> list = entry.getValue();
			// Sorts by word count descending, then by ua_contains length descending. For example,
			// a 3-word rule precedes a 2-word one, and at equal counts a 20-character ua_contains
			// precedes a 12-character one.
			Collections.sort(list, new Comparator<AppRuleCacheBean>() {
				@Override
				public int compare(AppRuleCacheBean arg0, AppRuleCacheBean arg1) {
					int sum0 = arg0.getWordSum();
					int sum1 = arg1.getWordSum();
					if (sum1 == sum0) {
						return arg1.getUaContains().length() - arg0.getUaContains().length();
					}
					return sum1 - sum0;
				}
			});
			uaMap.put(word, list);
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

	@Override
	protected void init() {
		
	}

}
