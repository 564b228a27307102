package com.ai.dmp.ci.identify.core.matcher.synrule;

import com.ai.dmp.ci.common.util.CodecTableEncoder;
import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.bean.BaseMatchBean;
import com.ai.dmp.ci.identify.bean.BaseRuleCacheBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleSynRuleBean;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.bean.SynRuleCacheBean;
import com.ai.dmp.ci.identify.conf.Config;
import com.ai.dmp.ci.identify.core.matcher.BaseMatcher;
import com.ai.dmp.ci.identify.util.MatcherUtil;

import java.text.SimpleDateFormat;

/**
 * 同步规则的匹配
 */
public class SynRuleMatcher extends BaseMatcher {
	SimpleDateFormat dataFormat_yyyyMMddHH = new SimpleDateFormat("yyyyMMddHH"); // 小时数据格式
	private static SynRuleMatcher instance = new SynRuleMatcher();

	private SynRuleMatcher() {
	}

	public static SynRuleMatcher getInstance() {
		return instance;
	}

	@Override
	protected int handleMatch(BaseRuleCacheBean cacheBean, Result result) throws Exception {		
		SynRuleCacheBean synRuleCacheBean = (SynRuleCacheBean) cacheBean;
		if (StringUtil.isEmpty(synRuleCacheBean.getUrlKey())) {
			return 0;
		}
		String synRule = result.getUrlParamValue(synRuleCacheBean.getUrlKey());
		if (StringUtil.isEmpty(synRule)) {
			return 0;
		}
		synRule = CodecTableEncoder.decode(synRule);
		if (synRule.indexOf("\u0001") < 0) {
			return 0;
		}
		result.set("syn_rule", synRule);
		return 1;
	}

	@Override
	protected BaseRuleCacheBean transfer(BaseMatchBean bean) throws Exception {
		DimCiRuleSynRuleBean synRuleBean = (DimCiRuleSynRuleBean) bean;
		try {
			SynRuleCacheBean cacheBean = new SynRuleCacheBean();
			cacheBean.setId(synRuleBean.getId());
			cacheBean.setHost(synRuleBean.getHost());
			cacheBean.setUrlKey(synRuleBean.getUrlKey());
			return cacheBean;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			log.info(synRuleBean.toString());
			return null;
		}
	}

	@Override
	protected void init() {
		matchList = MatcherUtil.synRuleList;
		isLeftLike = Config.getBoolean("is.site.matcher.host.left.like");
	}

}
