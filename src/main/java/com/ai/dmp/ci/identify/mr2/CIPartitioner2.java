/*
 * Sends each reducer key to a partition chosen by the text before its first tab. When there are
 * more partitions than the 14 known user_ prefixes, each known prefix gets its own fixed partition
 * from 0 to 13. In that case a prefix starting with syn_rule goes to partition 0. Every other case
 * falls back to the key's hash.
 */
package com.ai.dmp.ci.identify.mr2;

import java.util.HashMap;
import java.util.Map;

import org.apache.hadoop.mapreduce.lib.partition.HashPartitioner;

public class CIPartitioner2 extends HashPartitioner {
    private static Map<String, Integer> userflagMap=new HashMap();
    private static String SEPARATOR="\t";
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
    }
    /**
     * 按 key 中第一个制表符之前的前缀选择分区
     */
    @Override
    public int getPartition(Object key, Object value, int numPartitions) {
        String keyStr = key.toString();        
        // A key with no tab makes indexOf return -1, and substring(0, -1) then throws.
        String pri=keyStr.substring(0, keyStr.indexOf(SEPARATOR));        
        // With 14 or fewer partitions, the fixed indexes could point past the last partition, so
        // every key is hashed; with 20 partitions, "user_mac" goes to partition 6.
        if(numPartitions>userflagMap.size()){ //多reduce运行
            // A user_ prefix missing from the map is hashed.
            if(userflagMap.containsKey(pri)){
                //输出dmp_uc_tags按写入的
                return userflagMap.get(pri);
            }else if(pri.startsWith("syn_rule")){
                // syn_rule keys share partition 0 with user_s_imei keys.
                return 0;
            }
        }     
        return super.getPartition(key, value, numPartitions);
    }
}
