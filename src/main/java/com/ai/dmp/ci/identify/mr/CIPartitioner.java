package com.ai.dmp.ci.identify.mr;

import java.util.HashMap;
import java.util.Map;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

/**
 * Routes each key by the text before its first tab: known user-id prefixes get fixed partitions,
 * everything else falls back to hash partitioning.
 */
public class CIPartitioner extends HashPartitioner {
	/**
	 * <user key prefix, partition number>
	 * */
	public static Map<String, Integer> userflagMap = new HashMap<String, Integer>();
	private static String SEPARATOR = "\t";
	static {
		userflagMap.put("user_s_imei", 0);
		userflagMap.put("user_s_imsi", 1);
		userflagMap.put("user_s_idfa", 2);
		userflagMap.put("user_phone_no", 3);
		userflagMap.put("user_imei", 4);
		userflagMap.put("user_imsi", 5);
		userflagMap.put("user_mac", 6);
		userflagMap.put("user_idfa", 7);
		userflagMap.put("user_android_id", 8);
		userflagMap.put("user_user_name", 9);
		userflagMap.put("user_email", 10);
		userflagMap.put("user_cookie_id", 11);
		userflagMap.put("user_pidfa", 12);
		userflagMap.put("user_uuid", 13);
		userflagMap.put("user_s_meid", 14);
	}

	@Override
	public int getPartition(Object key, Object value, int numPartitions) {
		String keyStr = key.toString();
		// A key with no tab makes indexOf return -1 and substring throws.
		String pri = keyStr.substring(0, keyStr.indexOf(SEPARATOR));
		
		// Fixed routing needs more than 15 reducers; with fewer, every key is hashed. A "user_"
		// prefix not in the map is hashed too.
		if(numPartitions>userflagMap.size()){
			if (userflagMap.containsKey(pri)) {
				return userflagMap.get(pri);
			}else if(pri.startsWith("syn_rule"))
				return 0;
		}
		return super.getPartition(key, value, numPartitions);
	}
}
