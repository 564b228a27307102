/*
 * Reduce-side output for the ADSL identification job: every grouped key is routed by its leading
 * field to one handler, and each handler aggregates the grouped values and writes one line per key
 * (or, for the ad-IP table, per run of one IP) under a Hive-style partition path. Every handler
 * runs twice, once as combiner and once as reducer, and tells them apart by whether
 * multipleOutputs is null. The combiner branch writes a value in the same field layout it reads,
 * so the reducer can parse it again. The reducer branch rebuilds a shorter key, derives day_id as
 * the first eight characters of the hour id, and picks the partition path.
 */
package com.ai.dmp.ci.identify.adapter.output.adsl;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.adapter.output.AbstractReduceOutput;
import com.ai.dmp.ci.identify.bean.Value;
import com.ai.dmp.ci.identify.mr.CIMainParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.hadoop.mapreduce.lib.output.MultipleOutputs;
import org.apache.log4j.Logger;

/**
 * ADSL的特征行为识别输出
 */
public class AdslReduceOutput extends AbstractReduceOutput {
	   private static Logger log = Logger.getLogger(AdslReduceOutput.class);
	/**
	 * Routes on the text before the first SEPARATOR, except the tags and syn_rule checks, which
	 * test the whole key's prefix; empty keys and the literal "none" are dropped, and a key
	 * matching no branch writes nothing.
	 */
	@Override
	public void output (Text key,Iterable<Text> values,MultipleOutputs<Text,Text> multipleOutputs,Reducer.Context context) throws Exception{
		// 前缀按照目前的规则均为表名
		String keyStr = key.toString();
		if(StringUtil.isEmpty(keyStr) || "none".equals(keyStr))
			return;
		String pri = keyStr.substring(0, keyStr.indexOf(SEPARATOR));
		
		// This check must stay before the startsWith("tags_") branch, or "tags_cont_action" keys
		// would fall into the otags table instead of dmp_uc_tags_bh.
		if (pri.equals("tags_cont_action")) {
			 this.outputDmpUcTagsBh("dmp_uc_tags_bh",key,values,multipleOutputs,context);
		} else if(keyStr.startsWith("tags_")){
			 this.outputDmpUcOTagsBh("dmp_uc_otags_bh",key,values,multipleOutputs,context);
		} else if(pri.equals("dmp_ci_user_bh")){
			 this.outputDmpCiUserBh("dmp_ci_user_bh",key,values,multipleOutputs,context);
		} else if(pri.equals("dmp_ci_ad_bh")){
			 this.outputDmpCiAdBh(key,values,multipleOutputs,context);
		} else if(pri.equals("dmp_ci_ad_ip_bh")){
			 this.outputDmpCiAdIpBh(key,values,multipleOutputs,context);
		} else if(pri.equals("ci_url")){
			 this.outputDmpCiUrlBh("dmp_ci_url_bh",key,values,multipleOutputs,context);
		} else if(keyStr.startsWith("syn_rule")){
			 this.outputDmpCiSynRuleBh("dmp_ci_syn_rule_bh",key,values,multipleOutputs,context);
		}
		
	}
	
	/**
	 * Combiner passes values through unchanged; the reducer turns a key's records, read as time in
	 * field 0 and IP in field 1, into one row per run of consecutive equal IPs, with the run's
	 * earliest time and its span.
	 */
	private void outputDmpCiAdIpBh(Text key,Iterable<Text> values,MultipleOutputs<Text,Text> multipleOutputs,Reducer.Context context) {
		if (multipleOutputs == null) {
			for (Text value : values) {
				try {
					context.write(key, value);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Whole value strings are sorted, so records are ordered by their leading time field
			// as text; runs are therefore runs of adjacent IPs in time order, and one IP can
			// produce several rows.
			List<String> list = new ArrayList<String>();
			for (Text value : values) {
				list.add(value.toString());
			}
			Collections.sort(list);

			// myIP1, minTime and arr carry the state of the current run across iterations; minTime
			// starts at Long.MAX_VALUE as text so the first time compared replaces it.
			String myIP1 = "0";
			String myIP2 = "0";
			String minTime = String.valueOf(Long.MAX_VALUE);
			String[] arr;

			for (int i = 0; i < list.size(); i++) {
				String value = list.get(i);
				String[] arr2;
				arr = value.split(SEPARATOR);
				myIP1 = arr[1];
				if (arr[0].compareTo(minTime) < 0) {
					minTime = arr[0];
				}
				// The last record always closes the run; an empty value list skips the loop and
				// writes nothing.
				if (i == list.size() - 1) {
					outPutAdIp(key, multipleOutputs, context, myIP1, minTime, arr);
					break;
				} else {
					String value2 = list.get(i + 1);
					arr2 = value2.split(SEPARATOR);
					myIP2 = arr2[1];
					// Same IP as the next record: keep extending the run. E.g. sorted
					// "100,A","105,A","110,B" writes A with start 100 and span 5, then B with
					// start 110 and span 0.
					if (myIP1.equals(myIP2)) {
						continue;
					} else {
						outPutAdIp(key, multipleOutputs, context, myIP1, minTime, arr);
						// Reset so the next run's minimum is taken only from its own records.
						minTime = String.valueOf(Long.MAX_VALUE);
					}
				}
			}
		}
	}
	
	/**
	 * arr is the last record of the run, so the span is its time minus the run's minimum time; key
	 * field 1 becomes the output key and key field 2 the hour id.
	 */
	private void outPutAdIp(Text key,MultipleOutputs<Text,Text> multipleOutputs,Reducer.Context context, String myIP1,
			String minTime, String[] arr) {
		Text keyText = new Text();
		Text valueText = new Text();
		// Both times are parsed as longs here, so a non-numeric time field throws
		// NumberFormatException.
		Long duration = Long.parseLong(arr[0]) - Long.parseLong(minTime);
		String[] keyArr = key.toString().split(SEPARATOR);

		keyText.set(keyArr[1]);

		StringBuilder sb = new StringBuilder();

		sb.append(myIP1).append(SEPARATOR);
		sb.append(minTime).append(SEPARATOR);
		sb.append(duration.toString());

		valueText.set(sb.toString());

		String tableName = "dmp_ci_ad_ip_bh";

		String hourId = keyArr[2];
		String dayId = hourId.substring(0, 8);

		String path = getHdfsPath(dayId, hourId, context, tableName, null);

		try {
			multipleOutputs.write(keyText, valueText, path);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	protected void outputDmpCiUserBh(String tableName, Text key,
			Iterable<Text> values, MultipleOutputs<Text, Text> multipleOutputs,
			Reducer.Context context) throws Exception {

		String keyStr = key.toString();
		valueText.set("");
		if (multipleOutputs == null) {
			// In the combiner pass each group collapses to the sum of its counts (a raw value is 1),
			// so a second combine, or none, gives the reduce pass the same total.
			int i = 0;
			for (Text v : values) {
				i += Integer.parseInt(v.toString());
			}
			valueText.set(String.valueOf(i));
			context.write(key, valueText);
		} else {

			// Combiner and reducer both sum counts; the reducer adds the key rewrite and writes to
			// a partition without a user_type level.
			String hourId = _getHourId(keyStr);
			String dayId = hourId.substring(0, 8);
			String outputPri = keyStr.substring(0, keyStr.indexOf(SEPARATOR));
			keyText.set(_getKeyValue(keyStr, outputPri));
			int sum = 0;
			for (Text v : values) {
				sum += Integer.parseInt(v.toString());
			}
			valueText.set(String.valueOf(sum));
			String path = getUserTagHdfsPath(dayId, hourId, context, tableName);
			multipleOutputs.write(keyText, valueText, path);
		}
	}
	
    @Override
    protected void outputDmpUcOTagsBh(String tableName,Text key,Iterable<Text> values,MultipleOutputs<Text,Text> multipleOutputs,Reducer.Context context) throws Exception{
    	   String keyStr = key.toString();
			if (multipleOutputs == null) {
				Value value = this.computeCombinerValue(values);
				StringBuilder sb = new StringBuilder();
				sb.append(value.getMinTimestamp()).append(SEPARATOR); //frequencymin
				sb.append(value.getLastTimestamp()).append(SEPARATOR);	//frequencylast
				sb.append(value.getCount()); //counts
				valueText.set(sb.toString());
				context.write(key, valueText);
			} else {
				// Stripping the five-character "tags_" prefix yields the sa_id partition value,
				// e.g. "tags_baidu" gives "baidu".
				String outputPri = keyStr.substring(0, keyStr.indexOf(SEPARATOR));
				//tags_baidu
				String saId = outputPri.substring(5);
				String[] myKey = keyStr.split(SEPARATOR);
				String userType = null;
				// Field 1 equal to "adId" means "ad"; otherwise the cookie-style prefix of field 2
				// picks the type, and any other value leaves userType null so the group is dropped
				// below.
				if (myKey[1].equals("adId")) {
					userType = "ad";
				} else if (myKey[2].startsWith("ali_")) {
					userType = "c_ali";
				} else if (myKey[2].startsWith("baidu_")) {
					userType = "c_baidu";
				} else if (myKey[2].startsWith("ipinyou_")) {
					userType = "c_ipinyou";
				} else if (myKey[2].startsWith("qq_")) {
					userType = "c_qq";
				}
				if(StringUtil.isEmpty(userType)){
					//userType分区为空
					return;
				}
				
				String hourId = _getHourId(keyStr);
				String dayId = hourId.substring(0,8);		
				String keyValue = getKey(keyStr,myKey);
				keyText.set(keyValue);
				Value value = this.computeReduceValue(values);

				StringBuilder sb = new StringBuilder();
				// Reducer value is span (last minus first timestamp), last timestamp and count,
				// unlike the combiner's min, last and count, so only the combiner output may be
				// fed back in.
				sb.append(value.getLastTimestamp()-value.getMinTimestamp()).append(SEPARATOR);
				sb.append(value.getLastTimestamp()).append(SEPARATOR);
				sb.append(value.count);
				valueText.set(sb.toString());
				String path = getOTagsHdfsPath(dayId,hourId,context,tableName,userType,saId);
				multipleOutputs.write(keyText, valueText, path);
			}
	 }

	/**
	 * Same combiner/reducer scheme as the otags handler, but writes to the table named by
	 * tableName with only a user_type partition.
	 */
	@Override
	public void outputDmpUcTagsBh(String tableName,
			Text key, Iterable<Text> values, MultipleOutputs<Text, Text> multipleOutputs,
			Reducer.Context context) throws IOException, InterruptedException {
		String keyStr = key.toString();
		if (multipleOutputs == null) {
			Value value = this.computeCombinerValue(values);
			StringBuilder sb = new StringBuilder();
			sb.append(value.minTimestamp).append(SEPARATOR); //frequencymin
			sb.append(value.lastTimestamp).append(SEPARATOR);	//frequencylast
			sb.append(value.count); //counts
			valueText.set(sb.toString());
			context.write(key, valueText);
		} else {
			String[] myKey = keyStr.split(SEPARATOR);
			String userType = null;
			// Only cookie keys are classified by the prefix of field 2; a cookie with none of the
			// four prefixes leaves userType null and is dropped.
			if (myKey[1].equals("adId")) {//adsl
				userType = "ad";
			}else if(myKey[1].equals("cookie")) {
				if (myKey[2].startsWith("ali_")) {
					userType = "c_ali";
				} else if (myKey[2].startsWith("baidu_")) {
					userType = "c_baidu";
				}else if (myKey[2].startsWith("ipinyou_")) {
					userType = "c_ipinyou";
				}else if (myKey[2].startsWith("qq_")) {
					userType = "c_qq";
				}
			}else{
				// Any other identifier kind in field 1 is used directly as the user_type partition
				// value.
				userType = myKey[1];
			}
			if(StringUtil.isEmpty(userType)){
				//userType分区为空
				log.debug("固网行为标签表userType分区为："+userType);
				return;
			}		
			String hourId = _getHourId(keyStr);
			String dayId = hourId.substring(0,8);		
			String keyValue = getKey(keyStr,myKey);
			keyText.set(keyValue);
			Value value = this.computeReduceValue(values);

			StringBuilder sb = new StringBuilder();
			sb.append(value.lastTimestamp-value.minTimestamp).append(SEPARATOR);
			sb.append(value.lastTimestamp).append(SEPARATOR);
			sb.append(value.count);
			valueText.set(sb.toString());
			String path = getHdfsPath(dayId,hourId,context,tableName,userType);
			multipleOutputs.write(keyText, valueText, path);
		}
	}
	/**
	 * Builds hiveHome + tableName, then provider, province, day_id and hour_id levels; user_type
	 * is added only when non-empty, which is why the ad tables pass null.
	 */
	@Override
	protected String getHdfsPath(String dayId,String hourId,Reducer.Context context,String tableName,String userType) {
		StringBuilder sb = new StringBuilder(CIMainParam.hiveHome).append(tableName);
		  sb.append("/provider=").append(CIMainParam.provider);
		  sb.append("/province=").append(CIMainParam.province);
		  sb.append("/day_id=").append(dayId);
		  sb.append("/hour_id=").append(hourId);
		  if(!StringUtil.isEmpty(userType)){
			  sb.append("/user_type=").append(userType);
		  }
		  // The task attempt ID as the last component gives each attempt its own file name within
		  // a partition, so reducers writing the same partition do not collide.
		  sb.append("/").append(context.getTaskAttemptID());
		  return sb.toString();
	}
	/**
	 * Like getHdfsPath but user_type is always appended and sa_id is nested beneath it.
	 */
	protected String getOTagsHdfsPath(String dayId,String hourId,Reducer.Context context,String tableName,String userType,String saId) {
		StringBuilder sb = new StringBuilder(CIMainParam.hiveHome).append(tableName);
		  sb.append("/provider=").append(CIMainParam.provider);
		  sb.append("/province=").append(CIMainParam.province);
		  sb.append("/day_id=").append(dayId);
		  sb.append("/hour_id=").append(hourId);
		  sb.append("/user_type=").append(userType);
		  sb.append("/sa_id=").append(saId);//注意<标签sa_id>作为表区间，而不是<user_type>
		  sb.append("/").append(context.getTaskAttemptID());
		  return sb.toString();
	}
	 /**
	  * Keeps the IP whose time, field 1, is greatest as text; the combiner writes "ip SEPARATOR
	  * time", the same layout it reads, so the reducer can apply the same scan.
	  */
	 public void outputDmpUmAdidIPBh(Text key,Iterable<Text> values,MultipleOutputs<Text,Text> multipleOutputs,Reducer.Context context)
	    		throws IOException, InterruptedException{
	    	    if (multipleOutputs == null) {
	    	    	String myIP = null;
	    	    	String myTime = "0";
	    	    	for (Text value : values) {
	    	    		String[] arr = value.toString().split(SEPARATOR);
	    	    		// Strict comparison keeps the first record seen among equal times;
	    	    		// starting from "0" means a time that does not sort above "0" never
	    	    		// replaces it.
	    	    		if(arr[1].compareTo(myTime)>0){
	    	    			myTime = arr[1];
	    	    			myIP = arr[0];
	    	    		}
					}
	    	    	
	    			Text myValue = new Text();
	    			StringBuilder value = new StringBuilder();
	    			value.append(myIP).append(SEPARATOR);
	    			value.append(myTime);
	    			myValue.set(value.toString());
				    context.write(key, myValue);
			    } else {
			    	    Text keyText = new Text();
			    	    Text valueText = new Text();
			    	    	
	    	    	String myIP = null;
	    	    	String myTime = "0";
			    	for (Text value : values) {
			    		String[] arr = value.toString().split(SEPARATOR);
			    		if(arr[1].compareTo(myTime)>0){
			    			myTime = arr[1];
			    			myIP = arr[0];
			    		}
			    		
			    	}
	    	    	
	    	    	// Key field 1 is the output key and field 2 the hour id, as in the other ad
	    	    	// tables.
	    	    	String[] keyArr = key.toString().split(SEPARATOR);
	    	    	
	    	    	keyText.set(keyArr[1]);
	    	    	
	    	    	StringBuilder sb = new StringBuilder();
	    	    	
	    	    	sb.append(myIP).append(SEPARATOR);
	    	    	sb.append(myTime);
	    	    	
	    	    	valueText.set(sb.toString());
	    	     
	    			String tableName = "dmp_um_ad_ip_map_bh";
	    			
		    	    String hourId = keyArr[2];
		    	    String dayId = hourId.substring(0, 8);
	    			
	    			String path = getHdfsPath(dayId,hourId,context,tableName,null);
	    			multipleOutputs.write(keyText, valueText, path);
			   }
	}
	   
	/**
	 * Values are ip, count, time; both passes keep the IP with the latest time and add up the
	 * counts, so the combiner's output has the same three fields and can be combined again.
	 */
	private void outputDmpCiAdBh(Text key, Iterable<Text> values,
			MultipleOutputs<Text, Text> multipleOutputs, Reducer.Context context)
			throws IOException, InterruptedException {
		if (multipleOutputs == null) {
			String myIP = null;
			String myTime = "0";
			int sum = 0;
			for (Text value : values) {
				String[] arr = value.toString().split(SEPARATOR);
				// Times compare as strings, so "9" sorts above "10"; this picks the latest only
				// when all times have equal length.
				if (arr[2].compareTo(myTime) > 0) {
					myTime = arr[2];
					myIP = arr[0];
				}
				// Field 1 holds the count (1 for a raw record), so combining again keeps the total.
				sum += Integer.parseInt(arr[1]);
			}

			Text myValue = new Text();
			StringBuilder value = new StringBuilder();

			value.append(myIP).append(SEPARATOR);
			value.append(sum).append(SEPARATOR);
			value.append(myTime);

			myValue.set(value.toString());
			context.write(key, myValue);
		} else {
			Text keyText = new Text();
			Text valueText = new Text();

			String myIP = null;
			String myTime = "0";
			int sum = 0;
			for (Text value : values) {
				String[] arr = value.toString().split(SEPARATOR);

				// The count is parsed before the time check, so a record with a non-numeric count
				// throws even if it would not change the chosen IP.
				int tt = Integer.parseInt(arr[1]);

				if (arr[2].compareTo(myTime) > 0) {
					myTime = arr[2];
					myIP = arr[0];
				}
				sum += tt;

			}

			String[] keyArr = key.toString().split(SEPARATOR);

			keyText.set(keyArr[1]);

			StringBuilder sb = new StringBuilder();

			sb.append(myIP).append(SEPARATOR);
			sb.append(sum).append(SEPARATOR);
			sb.append(myTime);

			valueText.set(sb.toString());

			String tableName = "dmp_ci_ad_bh";

			String hourId = keyArr[2];
			String dayId = hourId.substring(0, 8);

			String path = getHdfsPath(dayId, hourId, context, tableName, null);

			multipleOutputs.write(keyText, valueText, path);
		}

	}
		
 		
 		 // 去掉前两个字段及末尾11个字符后的key
 		 public String getKey(String keyStr,String[] dd){
	      	 // The start index skips fields 0 and 1 plus two separators, assuming SEPARATOR is one
	      	 // character; e.g. "tags_qq" (7) and "adId" (4) give start index 13, the first
	      	 // character of field 2.
	      	 return keyStr.substring(dd[0].length()+2+dd[1].length(), keyStr.length()-11);
	     }
 		 
 		// [hiveHome][tableName]/provider=/province=/day_id=/hour_id=/[taskAttemptId]
	  protected String getUserTagHdfsPath(String dayId,String hourId,Reducer.Context context,String tableName) {
		  // Unlike getHdfsPath, there is never a user_type level here, matching the user behaviour
		  // table's partitions.
		  StringBuilder sb = new StringBuilder(CIMainParam.hiveHome).append(tableName);
		  sb.append("/provider=").append(CIMainParam.provider);
		  sb.append("/province=").append(CIMainParam.province);
		  sb.append("/day_id=").append(dayId);
		  sb.append("/hour_id=").append(hourId);
		  sb.append("/").append(context.getTaskAttemptID());
		  return sb.toString();
	  }
}
