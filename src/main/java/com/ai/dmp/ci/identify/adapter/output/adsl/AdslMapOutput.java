package com.ai.dmp.ci.identify.adapter.output.adsl;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.adapter.AbstractAdapter;
import com.ai.dmp.ci.identify.adapter.output.AbstractMapOutput;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.conf.Config;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.lib.output.MultipleOutputs;

/**
 * 固网map输出：用户为广告ID(s_ad_id)，标签key中为 adId\t广告ID；白名单(type=ad)数据另输出广告和广告IP
 */
public class AdslMapOutput extends AbstractMapOutput {

	public AdslMapOutput(AbstractAdapter adapter) {
		this.adapter = adapter;
		userIdColName = "s_ad_id";
	}

	@Override
	protected String getTagsUser(Result result) {
		// The user part is two fields, "adId" and the ID, so tag keys here have one more field
		// than the base form.
		return "adId" + SEPARATOR + result.get(userIdColName);
	}

	@Override
	protected String getUserKeyPrefix(String userFlag) {
		// Every user flag shares the table name as prefix rather than user_<flag>; the flag stays
		// in the key's third field.
		return "dmp_ci_user_bh";
	}

	@Override
	public void output(Result result, MultipleOutputs<Text, Text> multipleOutputs, Mapper.Context context) throws Exception {
		// flag is true during the first round of output and false during the second round, which
		// runs only for ifRef records.
		result.flag = true;
		// 广告ID为空，不输出
		if (StringUtil.isEmpty(result.get("s_ad_id"))) {
			return;
		}
		// Read once per record and reused for the second round.
		boolean isOutputTheseTables = Config.getBoolean("is.output.these.tables");
		if (isOutputTheseTables) {
			outputDmpCiBh("dmp_ci_bh", result, multipleOutputs, context);
			outputDmpCiTrackBh("dmp_ci_track_bh", result, multipleOutputs, context);
			outputDmpCiUrlBh(result, context);
		}
		if (Config.isOutputDpiExampleData) {
			outputDpiExampleData(result, multipleOutputs, context);
		}
		outputDmpUcTagsBh(result, context);
		outputDmpUcOTagsBh(result, context);
		outputDmpCiUserBh(result, context);
		outputDmpCiSynRuleBh(result, context);
		if ("ad".equals(result.get("type"))) {
			String hourId = result.get("hour_id");
			// Ad keys use the table names as prefixes; ad values are ip\t1\tstart_time, and ad IP
			// values are timestamp\tip.
			keyText.set(join("dmp_ci_ad_bh", result.get("s_ad_id"), hourId));
			valueText.set(join(result.get("s_ip"), "1", result.get("s_start_time")));
			context.write(keyText, valueText);
			keyText.set(join("dmp_ci_ad_ip_bh", result.get("s_ad_id"), hourId));
			valueText.set(join(result.get("start_timestamp"), result.get("s_ip")));
			context.write(keyText, valueText);
		}
		// Only detail, track and behaviour tag rows are written again in the second round.
		if (!result.ifRef) {
			return;
		}
		result.flag = false;
		if (isOutputTheseTables) {
			outputDmpCiBh("dmp_ci_bh", result, multipleOutputs, context);
			outputDmpCiTrackBh("dmp_ci_track_bh", result, multipleOutputs, context);
		}
		outputDmpUcTagsBh(result, context);
	}
}
