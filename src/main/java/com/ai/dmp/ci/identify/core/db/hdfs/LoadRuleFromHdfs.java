package com.ai.dmp.ci.identify.core.db.hdfs;

import com.ai.Entry.DimUaKW;
import com.ai.dmp.ci.common.util.HdfsUtil;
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
import com.ai.dmp.ci.identify.conf.Config;
import com.ai.dmp.ci.identify.core.db.dao.impl.CIDaoImpl;
import com.ai.dmp.ci.identify.core.db.dao.impl.CIHdfsDaoImpl;
import com.ai.dmp.ci.identify.mr.CIMainParam;
import com.ai.dmp.ci.identify.util.MatcherUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.log4j.Logger;

/**
 * 规则表在HDFS上的存放：hiveHome + "dim_" + netType + "/" + 表名 + "/" + 表名，每行tab分隔，字段顺序见tableColsMap
 */
public class LoadRuleFromHdfs {
	private static Logger log = Logger.getLogger(LoadRuleFromHdfs.class);
	// 规则表
	public static String dim_ci_rule_app = "dim_ci_rule_app";
	public static String dim_ci_rule_cont_action = "dim_ci_rule_cont_action";
	public static String dim_ci_rule_loc = "dim_ci_rule_loc";
	public static String dim_ci_rule_site = "dim_ci_rule_site";
	public static String dim_ci_rule_terminal = "dim_ci_rule_terminal";
	public static String dim_ci_rule_user_flag = "dim_ci_rule_user_flag";
	public static String dim_ci_rule_syn_rule = "dim_ci_rule_syn_rule";
	public static String dim_ci_rule_ref = "dim_ci_rule_ref";
	public static String dim_ci_rule_host = "dim_ci_rule_host";
	public static String dim_ci_rule_adx_uid = "dim_ci_rule_adx_uid";
	public static String dim_ci_rule_blacklist = "dim_ci_rule_blacklist";
	public static String dim_app = "dim_app";
	public static String dim_ua_kw = "dim_ua_kw";
	public static String dim_dsp_dict = "dim_dsp_dict";
	// 同步规则可更新的维表
	public static String dim_dmp_conf = "dim_dmp_conf";
	public static String dim_data_kwtag_base = "dim_data_kwtag_base";
	public static String dim_data_device_model_base = "dim_data_device_model_base";
	public static String dim_data_device_type_base = "dim_data_device_type_base";
	public static String dim_data_device_os_base = "dim_data_device_os_base";
	public static String dim_site = "dim_site";
	public static String dim_cont = "dim_cont";

	// <表名, 字段>
	public static Map<String, String[]> tableColsMap = new LinkedHashMap<String, String[]>();
	// <表名, 对应的bean>
	public static Map<String, Class> tableClassMap = new LinkedHashMap<String, Class>();

	static {
		put(dim_ci_rule_app, DimCiRuleAppBean.class, "id,host,url_contains,url_regex,ua_contains,ua_regex,app_id");
		put(dim_app, DimAppBean.class, "app_id,cont_id,priority_level");
		put(dim_ua_kw, DimUaKW.class, "id,kw");
		put(dim_ci_rule_cont_action, DimCiRuleContActionBean.class,
				"id,host,url_contains,url_key,url_regex,ref_contains,ref_key,ref_regex,cont_id,action_id,value_type_id,prefix,handler");
		put(dim_ci_rule_loc, DimCiRuleLocBean.class, "id,host,lng_key,lat_key");
		put(dim_ci_rule_site, DimCiRuleSiteBean.class, "site_id,host,cont_id,priority_level,industry_id");
		put(dim_ci_rule_terminal, DimCiRuleTerminalBean.class, "id,host,url_contains,url_regex,ua_regex,terminal_flag,family_replacement");
		put(dim_ci_rule_user_flag, DimCiRuleUserFlagBean.class, "id,host,flag_type,url_key,url_regex");
		put(dim_ci_rule_syn_rule, DimCiRuleSynRuleBean.class, "id,host,url_key");
		put(dim_ci_rule_ref, DimCiRuleRef.class, "id,host,ref_host");
		put(dim_ci_rule_host, DimCiRuleHost.class, "id,host");
		put(dim_ci_rule_adx_uid, DimCiRuleAdxUid.class, "id,host,name,adx_uid_key,adx_uid_regex,dsp_id_key,dsp_id_regex");
		put(dim_dsp_dict, DimDspDict.class, "dsp_id,dsp_name");
		put(dim_ci_rule_blacklist, DimCiRuleBlacklistBean.class, "id,flag_type,value");
		// 运行配置，由DimDmpConfParser读取，没有bean
		put(dim_dmp_conf, null, "conf_id,conf_key,conf_value");
	}

	private static void put(String table, Class clazz, String cols) {
		tableColsMap.put(table, cols.split(","));
		tableClassMap.put(table, clazz);
	}

	/**
	 * 规则表文件，网络类型取CIMainParam.nettype
	 */
	public static String getTableFileName(String hiveHome, String table) {
		return getTableFileName(hiveHome, CIMainParam.nettype, table);
	}

	public static String getTableFileName(String hiveHome, String netType, String table) {
		return hiveHome + "dim_" + netType + "/" + table + "/" + table;
	}

	/**
	 * 需要时先把mysql的规则表写到HDFS，再从HDFS加载所有规则到MatcherUtil
	 */
	public void execute(Configuration conf, String hiveHome) throws Exception {
		if (Config.isLoadRuleFromMysqlToHdfs()) {
			FileSystem fs = FileSystem.get(conf);
			CIDaoImpl dao = new CIDaoImpl();
			for (String table : tableColsMap.keySet()) {
				List<String> lines = dao.queryLines(table);
				HdfsUtil.writeFile(fs, getTableFileName(hiveHome, table), String.join("\n", lines));
				log.info("规则表 " + table + " 写入HDFS，记录数:" + lines.size());
			}
		}
		MatcherUtil.loadAll(new CIHdfsDaoImpl(conf));
	}
}
