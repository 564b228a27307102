/*
 * Routes each reducer key to a table writer according to the key's leading prefix. A key is
 * skipped when no user id can be extracted from it. A key whose prefix matches none of the checked
 * prefixes is also dropped without any output.
 */
package com.ai.dmp.ci.identify.adapter.output.mobile;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.adapter.output.AbstractReduceOutput;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.hadoop.mapreduce.lib.output.MultipleOutputs;
import org.apache.log4j.Logger;

public class MobileReduceOutput extends AbstractReduceOutput {
	private static Logger log = Logger.getLogger(MobileReduceOutput.class);
	
	@Override
	public void output(Text key, Iterable<Text> values, MultipleOutputs<Text, Text> multipleOutputs, Reducer.Context context) throws Exception {
		String keyStr = key.toString();
		
		// 如果没有对应的号码，不保存
		if (StringUtil.isEmpty(getUserId(keyStr))) {
			return;
		}
		
		// The key must contain SEPARATOR. If it does not, indexOf returns -1 and substring throws.
		// For example, "tags_cont_action" followed by SEPARATOR and a phone number gives pri
		// "tags_cont_action".
		String pri = keyStr.substring(0, keyStr.indexOf(SEPARATOR));
		
		// 连续行为
		if (pri.equals("tags_cont_action")) {
			outputDmpUcTagsBh("dmp_uc_tags_m_bh", key, values, multipleOutputs, context);
		} else if (keyStr.startsWith("tags_")) {
			outputDmpUcOTagsBh("dmp_uc_otags_m_bh", key, values, multipleOutputs, context);
		// 用户属性
		} else if (keyStr.startsWith("user_")) {
			outputDmpCiUserBh("dmp_ci_user_m_bh", key, values, multipleOutputs, context);
		// 网址表
		} else if (keyStr.startsWith("ci_url")) {	
			outputDmpCiUrlBh("dmp_ci_url_m_bh", key, values, multipleOutputs, context);
		// 映射
		} else if (keyStr.startsWith("syn_rule")) {
			outputDmpCiSynRuleBh("dmp_ci_syn_rule_bh", key, values, multipleOutputs, context);
		}
		
	}
	
}
