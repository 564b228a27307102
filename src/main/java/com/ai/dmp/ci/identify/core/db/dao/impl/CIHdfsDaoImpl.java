package com.ai.dmp.ci.identify.core.db.dao.impl;

import com.ai.dmp.ci.identify.bean.DimCiRuleUserFlagBean;
import com.ai.dmp.ci.identify.core.db.hdfs.LoadRuleFromHdfs;
import com.ai.dmp.ci.identify.mr.CIMainParam;
import com.ai.dmp.ci.identify.util.HdfsDBUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;

/**
 * 从HDFS上的规则表文件读取规则；行与mysql的记录同格式，所以只换掉取行的来源
 */
public class CIHdfsDaoImpl extends CIDaoImpl {
	private Configuration conf;

	public CIHdfsDaoImpl(Configuration conf) {
		this.conf = conf;
	}

	@Override
	public List<String> queryLines(String table) {
		return HdfsDBUtil.readHdfsFile(conf, LoadRuleFromHdfs.getTableFileName(CIMainParam.hiveHome, table));
	}

	@Override
	public List<DimCiRuleUserFlagBean> queryDimCiRuleUserFlagBean(String flagType) {
		List<DimCiRuleUserFlagBean> list = new ArrayList<DimCiRuleUserFlagBean>();
		for (DimCiRuleUserFlagBean bean : queryAllDimCiRuleUserFlagBean()) {
			if (flagType.equals(bean.getFlagType())) {
				list.add(bean);
			}
		}
		return list;
	}
}
