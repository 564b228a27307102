package com.ai.dmp.ci.identify.adapter.output;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.adapter.AbstractAdapter;
import com.ai.dmp.ci.identify.bean.ContActionEntry;
import com.ai.dmp.ci.identify.bean.DimDspDict;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.conf.Config;
import com.ai.dmp.ci.identify.core.matcher.AdxMatcher;
import com.ai.dmp.ci.identify.mr.CIMainParam;
import com.ai.dmp.ci.identify.mr.CIPartitioner;

import java.io.IOException;
import java.util.List;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.lib.output.MultipleOutputs;

/**
 * map输出：reduce的key为 前缀\t字段...\t小时，map端的表直接写分区文件
 */
public abstract class AbstractMapOutput {
	protected static String SEPARATOR = "\t";
	protected AbstractAdapter adapter;
	// 用户ID字段
	protected String userIdColName;
	protected Text keyText = new Text();
	protected Text valueText = new Text();

	public abstract void output(Result result, MultipleOutputs<Text, Text> multipleOutputs, Mapper.Context context)
			throws Exception;

	/**
	 * 标签key中的用户部分
	 */
	protected String getTagsUser(Result result) {
		return result.get(userIdColName);
	}

	/**
	 * 用户属性key的前缀
	 */
	protected String getUserKeyPrefix(String userFlag) {
		return "user_" + userFlag;
	}

	// 行为标签：每个内容/行为一条
	protected void outputDmpUcTagsBh(Result result, Mapper.Context context) throws IOException, InterruptedException {
		// 没有时间不输出
		String ts = result.get("start_timestamp");
		if (StringUtil.isEmpty(ts)) {
			return;
		}
		for (ContActionEntry entry : result.getContActionList()) {
			write(context, join("tags_cont_action", getTagsUser(result), result.get("app_id"), result.get("site_id"),
					entry.getContId(), entry.getActionId(), entry.getValue(), entry.getValueTypeId(), result.get("hour_id")),
					join(ts, ts, "1"));
		}
	}

	// 其他标签：adx用户，前缀为DSP名
	protected void outputDmpUcOTagsBh(Result result, Mapper.Context context) throws IOException, InterruptedException {
		String adxId = result.get("adx_id");
		String dspId = result.get("dsp_id");
		String ts = result.get("start_timestamp");
		if (StringUtil.isEmpty(adxId) || StringUtil.isEmpty(dspId) || StringUtil.isEmpty(ts)) {
			return;
		}
		String dspName = dspId;
		List<DimDspDict> list = AdxMatcher.getList();
		if (list != null) {
			for (DimDspDict dsp : list) {
				if (dspId.equals(dsp.getDspId())) {
					dspName = dsp.getDspName();
				}
			}
		}
		write(context, join("tags_" + dspName, getTagsUser(result), adxId, result.get("hour_id")), join(ts, ts, "1"));
	}

	// 用户属性：CIPartitioner中的每个用户标识
	protected void outputDmpCiUserBh(Result result, Mapper.Context context) throws IOException, InterruptedException {
		for (String pri : CIPartitioner.userflagMap.keySet()) {
			String userFlag = pri.substring("user_".length());
			String value = result.get(userFlag);
			if (!StringUtil.isEmpty(value)) {
				write(context, join(getUserKeyPrefix(userFlag), result.get(userIdColName), userFlag, value,
						result.get("hour_id")), "1");
			}
		}
	}

	// 未命中host规则的网址
	protected void outputDmpCiUrlBh(Result result, Mapper.Context context) throws IOException, InterruptedException {
		if ("1".equals(result.get("out_url"))) {
			write(context, join("ci_url", result.get("comp_domain"), result.get("s_url"), result.get("hour_id")), "1");
		}
	}

	// 识别出的同步规则
	protected void outputDmpCiSynRuleBh(Result result, Mapper.Context context) throws IOException, InterruptedException {
		String synRule = result.get("syn_rule");
		if (!StringUtil.isEmpty(synRule)) {
			write(context, join("syn_rule", synRule.replace("\u0001", SEPARATOR), result.get("hour_id")), "1");
		}
	}

	// 明细：输入字段加识别字段
	protected void outputDmpCiBh(String tableName, Result result, MultipleOutputs<Text, Text> multipleOutputs,
			Mapper.Context context) throws IOException, InterruptedException {
		writeTable(tableName, getDetail(result), result, multipleOutputs, context);
	}

	// 轨迹
	protected void outputDmpCiTrackBh(String tableName, Result result, MultipleOutputs<Text, Text> multipleOutputs,
			Mapper.Context context) throws IOException, InterruptedException {
		writeTable(tableName, join(result.get(userIdColName), result.get("s_start_time"), result.get("comp_domain"),
				result.get("app_id"), result.get("site_id")), result, multipleOutputs, context);
	}

	// DPI样例数据
	protected void outputDpiExampleData(Result result, MultipleOutputs<Text, Text> multipleOutputs,
			Mapper.Context context) throws IOException, InterruptedException {
		if (adapter.isOutputExampleData(result)) {
			writeTable("dmp_dpi_example", getDetail(result), result, multipleOutputs, context);
		}
	}

	private String getDetail(Result result) {
		StringBuilder sb = new StringBuilder();
		for (String col : Config.inputColList) {
			sb.append(result.get(col)).append(SEPARATOR);
		}
		for (String col : Config.enhanceColList) {
			sb.append(result.get(col)).append(SEPARATOR);
		}
		return sb.substring(0, sb.length() - 1);
	}

	/**
	 * 写到表的分区：[hiveHome][tableName]/provider=/province=/day_id=/hour_id=/[taskAttemptId]
	 */
	private void writeTable(String tableName, String line, Result result, MultipleOutputs<Text, Text> multipleOutputs,
			Mapper.Context context) throws IOException, InterruptedException {
		String hourId = result.get("hour_id");
		String path = CIMainParam.hiveHome + tableName + "/provider=" + CIMainParam.provider + "/province="
				+ CIMainParam.province + "/day_id=" + hourId.substring(0, 8) + "/hour_id=" + hourId + "/"
				+ context.getTaskAttemptID();
		keyText.set(line);
		multipleOutputs.write(keyText, null, path);
	}

	private void write(Mapper.Context context, String key, String value) throws IOException, InterruptedException {
		keyText.set(key);
		valueText.set(value);
		context.write(keyText, valueText);
	}

	protected static String join(String... fields) {
		return String.join(SEPARATOR, fields);
	}
}
