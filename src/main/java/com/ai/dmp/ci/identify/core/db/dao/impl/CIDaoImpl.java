package com.ai.dmp.ci.identify.core.db.dao.impl;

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
import com.ai.dmp.ci.identify.core.db.hdfs.LoadRuleFromHdfs;
import com.ai.dmp.ci.identify.util.HdfsDBUtil;
import com.ai.util.HdmProperty;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 从mysql规则库(hdm.properties)读取规则：每张表的记录先转成tab分隔的行（NULL为空串），再转成bean
 */
public class CIDaoImpl implements ICIDao {

	public List<DimCiRuleAppBean> queryAllDimCiRuleAppBean() {
		return query(LoadRuleFromHdfs.dim_ci_rule_app);
	}

	public List<DimAppBean> queryAllDimAppBean() {
		return query(LoadRuleFromHdfs.dim_app);
	}

	public List<DimUaKW> queryAllDimUaKwBeanBean() {
		return query(LoadRuleFromHdfs.dim_ua_kw);
	}

	public List<DimCiRuleContActionBean> queryAllDimCiRuleContActionBean() {
		return query(LoadRuleFromHdfs.dim_ci_rule_cont_action);
	}

	public List<DimCiRuleLocBean> queryAllDimCiRuleLocBean() {
		return query(LoadRuleFromHdfs.dim_ci_rule_loc);
	}

	public List<DimCiRuleSiteBean> queryAllDimCiRuleSiteBean() {
		return query(LoadRuleFromHdfs.dim_ci_rule_site);
	}

	public List<DimCiRuleTerminalBean> queryAllDimCiRuleTerminalBean() {
		return query(LoadRuleFromHdfs.dim_ci_rule_terminal);
	}

	public List<DimCiRuleUserFlagBean> queryAllDimCiRuleUserFlagBean() {
		return query(LoadRuleFromHdfs.dim_ci_rule_user_flag);
	}

	public List<DimCiRuleUserFlagBean> queryDimCiRuleUserFlagBean(String flagType) {
		String table = LoadRuleFromHdfs.dim_ci_rule_user_flag;
		return HdfsDBUtil.toBeanList(DimCiRuleUserFlagBean.class, LoadRuleFromHdfs.tableColsMap.get(table),
				queryLines(table, " where flag_type = ?", flagType));
	}

	public List<DimCiRuleSynRuleBean> queryAllDimCiRuleSynRuleBean() {
		return query(LoadRuleFromHdfs.dim_ci_rule_syn_rule);
	}

	public List<DimCiRuleRef> queryAllDimCiRuleRef() {
		return query(LoadRuleFromHdfs.dim_ci_rule_ref);
	}

	public List<DimCiRuleHost> queryAllDimCiRuleHost() {
		return query(LoadRuleFromHdfs.dim_ci_rule_host);
	}

	public List<DimCiRuleAdxUid> queryAllDimCiRuleAdxUid() {
		return query(LoadRuleFromHdfs.dim_ci_rule_adx_uid);
	}

	public List<DimDspDict> queryAllDimDspDict() {
		return query(LoadRuleFromHdfs.dim_dsp_dict);
	}

	public List<DimCiRuleBlacklistBean> queryAllDimCiRuleBlacklistBean() {
		return query(LoadRuleFromHdfs.dim_ci_rule_blacklist);
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(String table) {
		return HdfsDBUtil.toBeanList((Class<T>) LoadRuleFromHdfs.tableClassMap.get(table),
				LoadRuleFromHdfs.tableColsMap.get(table), queryLines(table));
	}

	/**
	 * 表的所有记录，每条一行，字段按tableColsMap的顺序以tab分隔
	 */
	public List<String> queryLines(String table) {
		return queryLines(table, "", null);
	}

	private List<String> queryLines(String table, String where, String param) {
		String[] cols = LoadRuleFromHdfs.tableColsMap.get(table);
		String sql = "select " + String.join(",", cols) + " from " + table + where;
		List<String> lines = new ArrayList<String>();
		try (Connection con = DriverManager.getConnection(HdmProperty.DATABASE_URL, HdmProperty.DATABASE_USER,
				HdmProperty.DATABASE_PWD); PreparedStatement ps = con.prepareStatement(sql)) {
			if (param != null) {
				ps.setString(1, param);
			}
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				StringBuilder line = new StringBuilder();
				for (int i = 1; i <= cols.length; i++) {
					String value = rs.getString(i);
					line.append(i > 1 ? "\t" : "").append(value == null ? "" : value);
				}
				lines.add(line.toString());
			}
		} catch (SQLException e) {
			throw new RuntimeException("查询规则表失败:" + sql, e);
		}
		return lines;
	}
}
