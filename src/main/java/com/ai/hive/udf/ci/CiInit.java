/*
 * Shared setup that every UDF here calls before loading its rules. It passes fixed base arguments
 * to CIMainParam. When Config reports that rules come from HDFS or are copied there from MySQL, it
 * loads them from HDFS, using a new Hadoop Configuration stored in CIMap.conf.
 */
package com.ai.hive.udf.ci;

import com.ai.dmp.ci.identify.mr.CIMainParam;
import com.ai.dmp.ci.identify.conf.Config;
import com.ai.dmp.ci.identify.core.db.hdfs.LoadRuleFromHdfs;
import com.ai.dmp.ci.identify.mr.CIMap;

import org.apache.hadoop.conf.Configuration;

public class CiInit {

    public static void init() {
        try {
            String baseArgs = "udf," + "udf," + "mobile," + "2015041100," + "2015041200";
            String udfCopyParam = "/apps/hive/warehouse/vendoryx.db/," + "vendoryx";
            CIMainParam.parseBaseArgs(new String[] { baseArgs, udfCopyParam });
            // get from hdfs
            if (Config.isRuleDbHdfs() || Config.isLoadRuleFromMysqlToHdfs()) {
                CIMap.conf = new Configuration();
                new LoadRuleFromHdfs().execute(CIMap.conf, CIMainParam.hiveHome);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure stops the whole JVM with status 1 instead of returning to the calling
            // UDF.
            System.exit(1);
        }
    }
}
