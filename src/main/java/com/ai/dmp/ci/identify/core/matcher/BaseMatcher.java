package com.ai.dmp.ci.identify.core.matcher;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.bean.BaseMatchBean;
import com.ai.dmp.ci.identify.bean.BaseRuleCacheBean;
import com.ai.dmp.ci.identify.bean.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按host匹配的规则匹配器：规则按host索引，记录按comp_domain查找规则；
 * isLeftLike时再逐级去掉最左一段，直到top_domain
 */
public abstract class BaseMatcher extends AbstractBaseMatcher implements IMatcher {
	// 规则
	protected List<? extends BaseMatchBean> matchList = new ArrayList<BaseMatchBean>();
	// host是否左匹配
	protected boolean isLeftLike = false;
	// <host, 规则>
	private Map<String, List<BaseRuleCacheBean>> ruleMap = new HashMap<String, List<BaseRuleCacheBean>>();

	@Override
	public void initialize() {
		init();
		ruleMap = new HashMap<String, List<BaseRuleCacheBean>>();
		for (BaseMatchBean bean : matchList) {
			try {
				BaseRuleCacheBean cacheBean = transfer(bean);
				if (cacheBean == null) {
					continue;
				}
				String host = cacheBean.getHost() == null ? "" : cacheBean.getHost().trim();
				List<BaseRuleCacheBean> list = ruleMap.get(host);
				if (list == null) {
					list = new ArrayList<BaseRuleCacheBean>();
					ruleMap.put(host, list);
				}
				list.add(cacheBean);
			} catch (Exception e) {
				log.error("规则转换失败:" + bean, e);
			}
		}
	}

	/**
	 * handleMatch返回1时命中并停止；返回4时已加入结果，继续匹配
	 */
	@Override
	public boolean match(Result result) throws Exception {
		String host = result.get("comp_domain");
		if (StringUtil.isEmpty(host)) {
			return false;
		}
		String topDomain = result.get("top_domain");
		int length = 0;
		if (isLeftLike && !StringUtil.isEmpty(topDomain)) {
			length = host.split("\\.").length - topDomain.split("\\.").length;
		}
		boolean isMatch = false;
		for (int i = 0; i <= length; i++) {
			List<BaseRuleCacheBean> list = ruleMap.get(host);
			if (list != null) {
				for (BaseRuleCacheBean cacheBean : list) {
					int flag = handleMatch(cacheBean, result);
					if (flag == 1) {
						return true;
					} else if (flag == 4) {
						isMatch = true;
					}
				}
			}
			host = host.substring(host.indexOf(".") + 1);
		}
		return isMatch;
	}

	/**
	 * 把规则转成匹配用的缓存对象，返回null时不用该规则
	 */
	protected abstract BaseRuleCacheBean transfer(BaseMatchBean bean) throws Exception;

	/**
	 * 0：未命中；1：命中，停止匹配；4：已加入结果，继续匹配
	 */
	protected abstract int handleMatch(BaseRuleCacheBean cacheBean, Result result) throws Exception;

	/**
	 * 设置matchList和isLeftLike
	 */
	protected abstract void init();
}
