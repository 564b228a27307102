/*
 * Loads synced rule rows from an HDFS table file, when a config flag allows it, and turns each row
 * into a rule bean that is appended to one of the static rule lists in MatcherUtil. loadRule reads
 * every line of the file, takes the table name from the first tab field and the column values from
 * the second, then looks up the column names and bean class for that table in LoadRuleFromHdfs. It
 * creates a bean, fills it through its setters by reflection, and hands it to addList, which picks
 * the target list by table name.
 */
package com.ai.dmp.ci.identify.core.matcher.synrule;

import com.ai.dmp.ci.identify.bean.DimCiRuleAppBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleContActionBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleLocBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleRef;
import com.ai.dmp.ci.identify.bean.DimCiRuleSiteBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleSynRuleBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleTerminalBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleUserFlagBean;
import com.ai.dmp.ci.identify.core.db.hdfs.LoadRuleFromHdfs;
import com.ai.dmp.ci.identify.mr.CIMainParam;
import com.ai.dmp.ci.identify.mr.DimDmpConfParser;
import com.ai.dmp.ci.identify.util.HdfsDBUtil;
import com.ai.dmp.ci.identify.util.MatcherUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.log4j.Logger;

/**
 * 加载同步的动态规则
 */
public class LoadSysRule {
	private static Logger log = Logger.getLogger(LoadSysRule.class);
	@SuppressWarnings("unchecked")
	public static void loadRule(FileSystem fs, Configuration conf) {
		// When the flag is off, nothing is read and the lists stay as they are.
		if(!DimDmpConfParser.DMP_CONF_CI_IF_UPDATE_DIM_CI_RULE_SYN_ALL){
			return;
		}
		log.info("===========加载动态规则开始!");
		String hdfsFileName = LoadRuleFromHdfs.getTableFileName(CIMainParam.hiveHome, UploadSynRule.dim_ci_rule_syn_all);
		List<String> tableDataList = HdfsDBUtil.readHdfsFile(conf, hdfsFileName);
		log.info("tableDataList.size():" + tableDataList.size());
		for (String data : tableDataList) {//一次循环，处理一条规则
			try {
				log.info("syn.data:" + data);
				// For example, "a,t\tv1,v2\tz" splits into three fields and is kept; a line with
				// any other number of fields is skipped.
				String[] datas = data.split("\t");
				if (datas.length != 3) {
					log.warn("错误的规则,跳过此规则：" + data);
					continue;
				}
				// If the first field has no comma, this throws; the outer catch logs the row and
				// moves on to the next line.
				String tableName = datas[0].split(",")[1];
				String[] tableColums = LoadRuleFromHdfs.tableColsMap.get(tableName);
				Class clazz = LoadRuleFromHdfs.tableClassMap.get(tableName);
				// A table with no known columns or class is dropped silently, with no warning
				// logged.
				if (tableColums != null && tableColums.length > 0 && clazz != null) {
					// The -1 limit keeps trailing empty values, so "v1,," gives three values and
					// still matches a three-column table.
					String[] colValues = datas[1].split(",", -1);
					if (colValues.length != tableColums.length) {
						log.warn("错误的规则,跳过此规则：" + data);
						continue;
					}
					// The loop pairs setMethods[i] with colValues[i], so the setters must come
					// back in column order.
					Method[] setMethods = HdfsDBUtil.getSetMethod(clazz, tableColums); //得到表的所有set方法
					Object obj = clazz.newInstance();
					for (int i = 0; i < colValues.length; i++) {
						Object objValue = HdfsDBUtil.transValueType(setMethods[i], colValues[i]);
						// A failing setter only prints its stack trace; the remaining columns are
						// still set and the bean is still added.
						try {
							setMethods[i].invoke(obj, objValue);//执行set方法
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (InvocationTargetException e) {
							e.printStackTrace();
						}
					}
					addList(tableName, obj);//新增对象
				}
			} catch (Exception e) {
				e.printStackTrace();
				log.error(e.getMessage(),e);
				log.error("无法解析的规则是：" + data);
			}
		}
		log.info("===========加载动态规则完成！");
	}

	/**
	 * 根据表的类型，把对象加入到相应的容器
	 * @param tableName
	 * @param obj
	 */
	private static void addList(String tableName, Object obj) {
		log.info("加载动态规则："+obj);
		// A table name that matches no constant is only logged, and its bean is discarded.
		if (tableName.equals(LoadRuleFromHdfs.dim_ci_rule_app))
			MatcherUtil.appRuleList.add((DimCiRuleAppBean) obj);
		else if (tableName.equals(LoadRuleFromHdfs.dim_ci_rule_cont_action))
			MatcherUtil.contActionRuleList.add((DimCiRuleContActionBean) obj);
		else if (tableName.equals(LoadRuleFromHdfs.dim_ci_rule_loc))
			MatcherUtil.locRuleList.add((DimCiRuleLocBean) obj);
		else if (tableName.equals(LoadRuleFromHdfs.dim_ci_rule_site))
			MatcherUtil.siteRuleList.add((DimCiRuleSiteBean) obj);
		else if (tableName.equals(LoadRuleFromHdfs.dim_ci_rule_terminal))
			MatcherUtil.terminalList.add((DimCiRuleTerminalBean) obj);
		else if (tableName.equals(LoadRuleFromHdfs.dim_ci_rule_user_flag))
			MatcherUtil.userFlagList.add((DimCiRuleUserFlagBean) obj);
		else if (tableName.equals(LoadRuleFromHdfs.dim_ci_rule_syn_rule))
			MatcherUtil.synRuleList.add((DimCiRuleSynRuleBean) obj);
		else if (tableName.equals(LoadRuleFromHdfs.dim_ci_rule_ref))
			MatcherUtil.refRuleList.add((DimCiRuleRef) obj);
		else {
			log.warn("没有响应的处理器！" + obj);
		}
	}

}
