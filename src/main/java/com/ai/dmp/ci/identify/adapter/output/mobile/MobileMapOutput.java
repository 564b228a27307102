/*
 * Writes the output of one mapper record, keyed on a mobile phone number. Records without a phone
 * number are dropped. Otherwise it calls the inherited writers for each target table, with some
 * tables gated by configuration. When the record has ifRef set, a second, smaller pass runs with
 * flag cleared.
 */
package com.ai.dmp.ci.identify.adapter.output.mobile;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.adapter.AbstractAdapter;
import com.ai.dmp.ci.identify.adapter.output.AbstractMapOutput;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.conf.Config;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.lib.output.MultipleOutputs;
import org.apache.log4j.Logger;

public class MobileMapOutput extends AbstractMapOutput {
	private static Logger log = Logger.getLogger(MobileMapOutput.class);
	
	public MobileMapOutput(AbstractAdapter adapter) {
		this.adapter = adapter;
		
		// Sets the inherited user-id column to the same phone-number field that output checks
		// before writing anything.
		userIdColName = "s_phone_no";
	}

	@Override
	public void output(Result result, MultipleOutputs<Text, Text> multipleOutputs, Mapper.Context context) throws Exception {
		// The first pass always runs with flag true, and the second pass switches it to false, so
		// the writers can tell the two passes apart.
		result.flag = true;
		
		// 号码为空，不输出
		if (StringUtil.isEmpty(result.get("s_phone_no"))) {
			return;
		}
		
		// This value is read from Config on every call. The second pass reuses it, so both passes
		// see the same setting.
		boolean isOutputTheseTables = Config.getBoolean("is.output.these.tables");
		
		if(isOutputTheseTables){
			outputDmpCiBh("dmp_ci_m_bh", result, multipleOutputs, context);
			outputDmpCiTrackBh("dmp_ci_track_m_bh", result, multipleOutputs, context);
			outputDmpCiUrlBh(result, context);
		}
		if(Config.isOutputDpiExampleData) {
			outputDpiExampleData(result, multipleOutputs, context);
		}
		
		outputDmpUcTagsBh(result, context);
		outputDmpUcOTagsBh(result, context);
		
		outputDmpCiUserBh(result, context);
		
		outputDmpCiSynRuleBh(result, context);
		
		// ifRef 为 false 时到此结束，否则以 flag=false 再输出一次
		if (! result.ifRef) {
			return;
		}
		// The second pass rewrites only the bh and track tables (when enabled) and the tags table.
		// The URL, otags, user, syn-rule and sample-data outputs are written only in the first
		// pass.
		result.flag = false;
		
		if(isOutputTheseTables) {
			outputDmpCiBh("dmp_ci_m_bh", result, multipleOutputs, context);
			outputDmpCiTrackBh("dmp_ci_track_m_bh", result, multipleOutputs, context);
		}
		
		outputDmpUcTagsBh(result, context);
	}
}
