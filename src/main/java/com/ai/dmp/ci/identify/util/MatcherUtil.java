package com.ai.dmp.ci.identify.util;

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
import com.ai.dmp.ci.identify.core.db.dao.ICIDao;
import com.ai.dmp.ci.identify.core.handler.DoubleUtf8Handler;
import com.ai.dmp.ci.identify.core.handler.DoubleUtf8UnicodeHandler;
import com.ai.dmp.ci.identify.core.handler.GbkHandler;
import com.ai.dmp.ci.identify.core.handler.Handler;
import com.ai.dmp.ci.identify.core.handler.Utf8Handler;
import com.ai.dmp.ci.identify.core.handler.Utf8UnicodeHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * 各匹配器使用的规则
 */
public class MatcherUtil {
	private static Logger log = Logger.getLogger(MatcherUtil.class);
	/**
	 * Empty until loadAll, so matchers see an empty list rather than null.
	 */
	public static List<DimCiRuleAppBean> appRuleList = new ArrayList<DimCiRuleAppBean>();
	public static List<DimAppBean> dimAppList = new ArrayList<DimAppBean>();
	public static List<DimUaKW> uaKwList = new ArrayList<DimUaKW>();
	public static List<DimCiRuleContActionBean> contActionRuleList = new ArrayList<DimCiRuleContActionBean>();
	public static List<DimCiRuleLocBean> locRuleList = new ArrayList<DimCiRuleLocBean>();
	public static List<DimCiRuleSiteBean> siteRuleList = new ArrayList<DimCiRuleSiteBean>();
	public static List<DimCiRuleTerminalBean> terminalList = new ArrayList<DimCiRuleTerminalBean>();
	public static List<DimCiRuleUserFlagBean> userFlagList = new ArrayList<DimCiRuleUserFlagBean>();
	public static List<DimCiRuleSynRuleBean> synRuleList = new ArrayList<DimCiRuleSynRuleBean>();
	public static List<DimCiRuleRef> refRuleList = new ArrayList<DimCiRuleRef>();
	public static List<DimCiRuleHost> hostRuleList = new ArrayList<DimCiRuleHost>();
	public static List<DimCiRuleAdxUid> adxUidList = new ArrayList<DimCiRuleAdxUid>();
	public static List<DimDspDict> dspDictList = new ArrayList<DimDspDict>();
	public static List<DimCiRuleBlacklistBean> blackList = new ArrayList<DimCiRuleBlacklistBean>();

	// URL中指明GBK编码的参数
	private static Pattern gbkPattern = Pattern.compile("[?&](ie|charset|encoding)=(gbk|gb2312)(&|$)", Pattern.CASE_INSENSITIVE);

	/**
	 * 加载所有规则
	 */
	public static void loadAll(ICIDao dao) {
		// loadAll replaces the list references. Matchers that already copied a list keep the old
		// one until initialize runs again, which is why CIMap loads before initializing.
		appRuleList = dao.queryAllDimCiRuleAppBean();
		dimAppList = dao.queryAllDimAppBean();
		uaKwList = dao.queryAllDimUaKwBeanBean();
		contActionRuleList = dao.queryAllDimCiRuleContActionBean();
		locRuleList = dao.queryAllDimCiRuleLocBean();
		siteRuleList = dao.queryAllDimCiRuleSiteBean();
		terminalList = dao.queryAllDimCiRuleTerminalBean();
		userFlagList = dao.queryAllDimCiRuleUserFlagBean();
		synRuleList = dao.queryAllDimCiRuleSynRuleBean();
		refRuleList = dao.queryAllDimCiRuleRef();
		hostRuleList = dao.queryAllDimCiRuleHost();
		adxUidList = dao.queryAllDimCiRuleAdxUid();
		dspDictList = dao.queryAllDimDspDict();
		blackList = dao.queryAllDimCiRuleBlacklistBean();
	}

	/**
	 * 解码搜索词：URL指明gbk/gb2312时按GBK；值里还有%25（两次编码）时解两次；有%5Cu时再转\\u编码；否则按UTF-8。
	 * 解码失败返回原值
	 */
	public static String parseKw(String url, String value) {
		Handler handler;
		// Upper-cased so that %5cu and %5Cu are both detected.
		String upper = value.toUpperCase();
		// A GBK hint in the URL takes precedence over all encoding checks on the value.
		if (gbkPattern.matcher(url).find()) {
			handler = new GbkHandler();
		} else if (upper.contains("%25")) {
			// %255CU is %5CU encoded a second time, because %25 is '%'.
			handler = upper.contains("%255CU") ? new DoubleUtf8UnicodeHandler() : new DoubleUtf8Handler();
		} else if (upper.contains("%5CU")) {
			handler = new Utf8UnicodeHandler();
		} else {
			handler = new Utf8Handler();
		}
		try {
			return handler.handle(value);
		} catch (Exception e) {
			log.debug("解码失败:" + value);
			return value;
		}
	}
}
