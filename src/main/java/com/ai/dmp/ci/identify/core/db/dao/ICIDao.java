package com.ai.dmp.ci.identify.core.db.dao;

import com.ai.Entry.DimUaKW;
import com.ai.dmp.ci.identify.bean.DimAppBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleAdxUid;
import com.ai.dmp.ci.identify.bean.DimCiRuleAppBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleBlacklistBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleContActionBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleHost;
import com.ai.dmp.ci.identify.bean.DimCiRuleLocBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleRef;
import com.ai.dmp.ci.identify.bean.DimCiRuleSiteBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleSynRuleBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleTerminalBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleUserFlagBean;
import com.ai.dmp.ci.identify.bean.DimDspDict;

import java.util.List;

/**
 * 规则库的读取
 */
public interface ICIDao {
	public List<DimCiRuleAppBean> queryAllDimCiRuleAppBean();

	public List<DimAppBean> queryAllDimAppBean();

	public List<DimUaKW> queryAllDimUaKwBeanBean();

	public List<DimCiRuleContActionBean> queryAllDimCiRuleContActionBean();

	public List<DimCiRuleLocBean> queryAllDimCiRuleLocBean();

	public List<DimCiRuleSiteBean> queryAllDimCiRuleSiteBean();

	public List<DimCiRuleTerminalBean> queryAllDimCiRuleTerminalBean();

	public List<DimCiRuleUserFlagBean> queryAllDimCiRuleUserFlagBean();

	/**
	 * 某类用户标识的规则
	 */
	public List<DimCiRuleUserFlagBean> queryDimCiRuleUserFlagBean(String flagType);

	public List<DimCiRuleSynRuleBean> queryAllDimCiRuleSynRuleBean();

	public List<DimCiRuleRef> queryAllDimCiRuleRef();

	public List<DimCiRuleHost> queryAllDimCiRuleHost();

	public List<DimCiRuleAdxUid> queryAllDimCiRuleAdxUid();

	public List<DimDspDict> queryAllDimDspDict();

	public List<DimCiRuleBlacklistBean> queryAllDimCiRuleBlacklistBean();
}
