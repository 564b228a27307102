package com.ai.dmp.ci.identify.adapter.output;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.bean.Value;
import com.ai.dmp.ci.identify.mr.CIMainParam;

import java.io.IOException;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.hadoop.mapreduce.lib.output.MultipleOutputs;

/**
 * reduce输出（multipleOutputs为null时为combiner，输出同格式的中间结果）。
 * key为 前缀\t字段...\t小时，小时为最后10位
 */
public abstract class AbstractReduceOutput {
	protected static String SEPARATOR = "\t";
	protected Text keyText = new Text();
	protected Text valueText = new Text();

	public abstract void output(Text key, Iterable<Text> values, MultipleOutputs<Text, Text> multipleOutputs,
			Reducer.Context context) throws Exception;

	/**
	 * The key ends in a 10-character hour: "p\tx\t0123456789" gives "0123456789".
	 */
	protected String _getHourId(String keyStr) {
		return keyStr.substring(keyStr.length() - 10);
	}

	/**
	 * 前缀与小时之间的字段
	 */
	protected String _getKeyValue(String keyStr, String prefix) {
		// Drops the prefix and its tab, and the hour with its tab: "p\tx\ty\t0123456789" with
		// prefix "p" gives "x\ty".
		return keyStr.substring(prefix.length() + 1, keyStr.length() - 11);
	}

	/**
	 * key的第二个字段为用户
	 */
	protected String getUserId(String keyStr) {
		// Limit -1 keeps trailing empty fields, so "p\t" yields an empty user rather than an index
		// error.
		return keyStr.split(SEPARATOR, -1)[1];
	}

	/**
	 * 合并 最小时间\t最后时间\t次数
	 */
	protected Value computeCombinerValue(Iterable<Text> values) {
		Value value = new Value();
		// The minimum starts at Long.MAX_VALUE so the first value always replaces it; with no
		// values it stays at that number.
		value.minTimestamp = Long.MAX_VALUE;
		for (Text text : values) {
			// Every value must hold three numeric fields, or parseLong throws. Example: "5\t9\t1"
			// and "3\t7\t2" merge to min 3, last 9, count 3.
			String[] arr = text.toString().split(SEPARATOR);
			value.minTimestamp = Math.min(value.minTimestamp, Long.parseLong(arr[0]));
			value.lastTimestamp = Math.max(value.lastTimestamp, Long.parseLong(arr[1]));
			value.count += Long.parseLong(arr[2]);
		}
		return value;
	}

	/**
	 * Reduce uses the same merge as the combiner, because combiner output keeps the map's
	 * min\tlast\tcount shape.
	 */
	protected Value computeReduceValue(Iterable<Text> values) {
		return computeCombinerValue(values);
	}

	// 行为标签：key字段, 时长\t最后时间\t次数
	protected void outputDmpUcTagsBh(String tableName, Text key, Iterable<Text> values,
			MultipleOutputs<Text, Text> multipleOutputs, Reducer.Context context) throws IOException, InterruptedException {
		outputTags(tableName, key, values, multipleOutputs, context, null);
	}

	// 其他标签：分区sa_id为前缀tags_之后的DSP名
	protected void outputDmpUcOTagsBh(String tableName, Text key, Iterable<Text> values,
			MultipleOutputs<Text, Text> multipleOutputs, Reducer.Context context) throws Exception {
		String keyStr = key.toString();
		// The DSP name lies between "tags_" and the first tab: "tags_abc\t..." gives sa_id=abc.
		outputTags(tableName, key, values, multipleOutputs, context,
				"sa_id=" + keyStr.substring("tags_".length(), keyStr.indexOf(SEPARATOR)));
	}

	private void outputTags(String tableName, Text key, Iterable<Text> values,
			MultipleOutputs<Text, Text> multipleOutputs, Reducer.Context context, String subPartition)
			throws IOException, InterruptedException {
		Value value = computeReduceValue(values);
		// In the combiner the merged triple goes out under the same key so reduce can merge again;
		// duration is computed only at final output.
		if (multipleOutputs == null) {
			valueText.set(value.minTimestamp + SEPARATOR + value.lastTimestamp + SEPARATOR + value.count);
			context.write(key, valueText);
			return;
		}
		String keyStr = key.toString();
		String hourId = _getHourId(keyStr);
		// The prefix is the key's first field; it is stripped along with the hour.
		keyText.set(_getKeyValue(keyStr, keyStr.substring(0, keyStr.indexOf(SEPARATOR))));
		// Example: min 3, last 9, count 3 write "6\t9\t3".
		valueText.set((value.lastTimestamp - value.minTimestamp) + SEPARATOR + value.lastTimestamp + SEPARATOR + value.count);
		// day_id is the first 8 characters of the hour.
		String path = getHdfsPath(hourId.substring(0, 8), hourId, context, tableName, null);
		if (subPartition != null) {
			// Puts the sub-partition before the file name: ".../hour_id=H/attempt" becomes
			// ".../hour_id=H/sa_id=X/attempt".
			path = path.substring(0, path.lastIndexOf('/')) + "/" + subPartition + path.substring(path.lastIndexOf('/'));
		}
		multipleOutputs.write(keyText, valueText, path);
	}

	// 用户属性：key字段, 次数
	protected void outputDmpCiUserBh(String tableName, Text key, Iterable<Text> values,
			MultipleOutputs<Text, Text> multipleOutputs, Reducer.Context context) throws Exception {
		outputCount(tableName, key, values, multipleOutputs, context);
	}

	// 网址：key字段, 次数
	protected void outputDmpCiUrlBh(String tableName, Text key, Iterable<Text> values,
			MultipleOutputs<Text, Text> multipleOutputs, Reducer.Context context) throws Exception {
		outputCount(tableName, key, values, multipleOutputs, context);
	}

	private void outputCount(String tableName, Text key, Iterable<Text> values,
			MultipleOutputs<Text, Text> multipleOutputs, Reducer.Context context) throws IOException, InterruptedException {
		// Values are the map's 1s or the combiner's partial sums, so adding them works at both
		// stages.
		long sum = 0;
		for (Text v : values) {
			sum += Long.parseLong(v.toString());
		}
		valueText.set(String.valueOf(sum));
		if (multipleOutputs == null) {
			context.write(key, valueText);
			return;
		}
		String keyStr = key.toString();
		String hourId = _getHourId(keyStr);
		keyText.set(_getKeyValue(keyStr, keyStr.substring(0, keyStr.indexOf(SEPARATOR))));
		multipleOutputs.write(keyText, valueText, getHdfsPath(hourId.substring(0, 8), hourId, context, tableName, null));
	}

	// 同步规则：每条规则一行
	protected void outputDmpCiSynRuleBh(String tableName, Text key, Iterable<Text> values,
			MultipleOutputs<Text, Text> multipleOutputs, Reducer.Context context) throws Exception {
		// The combiner emits "1" without reading the values; reduce writes each distinct rule once
		// per key group.
		if (multipleOutputs == null) {
			valueText.set("1");
			context.write(key, valueText);
			return;
		}
		String keyStr = key.toString();
		String hourId = _getHourId(keyStr);
		keyText.set(_getKeyValue(keyStr, "syn_rule"));
		multipleOutputs.write(keyText, null, getHdfsPath(hourId.substring(0, 8), hourId, context, tableName, null));
	}

	/**
	 * [hiveHome][tableName]/provider=/province=/day_id=/hour_id=[/user_type=]/[taskAttemptId]
	 */
	protected String getHdfsPath(String dayId, String hourId, Reducer.Context context, String tableName, String userType) {
		StringBuilder sb = new StringBuilder(CIMainParam.hiveHome).append(tableName);
		sb.append("/provider=").append(CIMainParam.provider);
		sb.append("/province=").append(CIMainParam.province);
		sb.append("/day_id=").append(dayId);
		sb.append("/hour_id=").append(hourId);
		// A null or empty userType adds no user_type level.
		if (!StringUtil.isEmpty(userType)) {
			sb.append("/user_type=").append(userType);
		}
		// The task attempt ID as file name keeps concurrent tasks from writing the same file.
		sb.append("/").append(context.getTaskAttemptID());
		return sb.toString();
	}
}
