/*
 * Helpers for this job's Hive tables on HDFS. They pick the deep-tag table from
 * CIMainParam.nettype for table creation and partition add or drop, and they assemble the
 * comma-separated input path list. getInputPath lists every file under dmp_data_product_base, then
 * appends the existing hourly directories of the tag table for the run's provider, province and
 * day. For adsl these directories are split by user type; for mobile there is one per hour.
 */
package com.ai.dmp.ci.identify.mr2;

import com.ai.dmp.ci.identify.core.db.hdfs.AlterPartition;
import com.ai.dmp.ci.identify.core.db.hdfs.CreateTable;
import com.ai.dmp.ci.identify.mr.CIMainParam;

import java.io.IOException;
import java.util.List;

import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.log4j.Logger;

public class TableUtil {
    private static Logger log = Logger.getLogger(TableUtil.class);
    
    public static void createTables(FileSystem fs,String[] tableNames) throws Exception {
        // The tableNames argument is replaced, not used; "adsl" picks the broadband table and any
        // other net type the mobile table, while the two methods below test for "mobile" instead.
        if(CIMainParam.nettype.equals("adsl")) {
            tableNames =new String[]{"dmp_uc_deeptags_bh"};
        }else {
            tableNames =new String[]{"dmp_uc_deeptags_m_bh"};
        }
        CreateTable.createTable(fs, tableNames);
    }
    
    public static void dropTablePartitions(FileSystem fs,String[] tableNames) throws Exception {
        // Any net type other than "mobile", null included, picks dmp_uc_deeptags_bh.
        if("mobile".equals(CIMainParam.nettype)) {
            tableNames =new String[]{"dmp_uc_deeptags_m_bh"};
        }else {
            tableNames =new String[]{"dmp_uc_deeptags_bh"};
        }
        AlterPartition.dropPartitions(fs, tableNames);
    }
    
    public static void createTablePartitions() throws Exception {
        String[] tableNames;
        if("mobile".equals(CIMainParam.nettype)) {
            tableNames =new String[]{"dmp_uc_deeptags_m_bh"};
        }else {
            tableNames =new String[]{"dmp_uc_deeptags_bh"};
        }
        AlterPartition.createPartitions(tableNames);
    }
    
    @SuppressWarnings("unused")
    public static String getInputPath(FileSystem fs) throws Exception {
        StringBuilder pathBuilder = new StringBuilder();
        String table1="dmp_data_product_base";
        // Base table files come first in the list, all of them, whatever their partition.
        String basePath = CIMainParam.hiveHome + "/" + table1;
        readHdfsFolder(fs, basePath, pathBuilder);
      //判断这个小时是否存在，存在加入path     
        String myHour=CIMainParam.startHourId;
        // Only the day part of startHourId is used for the prefix; the hours come from getHourIds.
        String dayId = myHour.substring(0,8);
        // With provider P, province Q and day D, ph is "provider=P/province=Q/day_id=D".
        String ph= "provider=" + CIMainParam.provider + "/province=" + CIMainParam.province
        + "/day_id=" + dayId;
        List<String> hourIds=CIMainParam.getHourIds();
        if ("adsl".equals(CIMainParam.nettype)) {
            return addAdslPath(fs, pathBuilder, ph, hourIds);           
        }else if("mobile".equals(CIMainParam.nettype)){
            return addMobilePath(fs, pathBuilder, ph, hourIds);            
        }else{
            log.info("please point nettype!");
            // An unknown or null net type ends the JVM with status 1.
            System.exit(1);
        }
        return null;
    }
    
    /**
     * Walks basePath depth first and appends each plain file's full path to sb, comma-separated;
     * directories are only descended into, never added.
     */
    public static void readHdfsFolder(FileSystem fs, String basePath, StringBuilder sb) {
        try {
            FileStatus[] statusArr = fs.listStatus(new Path(basePath));
            for (FileStatus status : statusArr) {
                if (status.isDirectory()) {
                    readHdfsFolder(fs, status.getPath().toString(), sb);
                } else {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }

                    String path = status.getPath().toString();
                    sb.append(path);

                    log.info("添加的文件:" + path);

                }
            }
        } catch (Exception e) {
            // A listing error is logged and that subtree skipped, so the list may come back
            // partial or empty without an exception.
            log.error("从HDFS读取数据失败，path=" + basePath + "\n" + e.getMessage(), e);
        }
    }
    
    public String addDataIdPath(FileSystem fs){
        return null;
    }
    private static String addMobilePath(FileSystem fs, StringBuilder pathBuilder, String ph, List<String> hourIdList)
            throws IOException {
        String table1;
        table1 = Const.KeyPri.DMP_UC_TAGS_M_BH;
        // Hours whose directory does not exist are skipped silently; of hours H1 and H2 with only
        // H2 present, one path is added.
        for (String hourId : hourIdList) {
            String path1 = CIMainParam.hiveHome + "/" + table1 + "/" + ph + "/hour_id=" + hourId;
            if (fs.exists(new Path(path1))) {
                // A comma is added only when something is already present, which includes base
                // files added earlier.
                if(pathBuilder.length()>0){
                    pathBuilder.append(",");
                }
                pathBuilder.append(path1);

                log.info(table1 + ":" + path1);
            }
        }
        
        return pathBuilder.toString();
    }
    private static String addAdslPath(FileSystem fs, StringBuilder pathBuilder, String ph, List<String> hourIdList)
            throws IOException {
        String table1;
        table1 = Const.KeyPri.DMP_UC_TAGS_BH;
        // Only these five user types are probed; any other user_type directory under an hour is
        // not read.
        String[] userTypeSet = new String[] { "ad", "c_ali", "c_baidu", "c_qq", "c_ipinyou" };

        for (String hourId : hourIdList) {
            for (String userType : userTypeSet) {
                // Builds, for example,
                // hiveHome/dmp_uc_tags_bh/provider=P/province=Q/day_id=D/hour_id=H/user_type=ad.
                String path1 = CIMainParam.hiveHome + "/" + table1 + "/" + ph + "/hour_id=" + hourId + "/user_type=" + userType;
                if (fs.exists(new Path(path1))) {
                    if (pathBuilder.length() > 0) {
                        pathBuilder.append(",");
                    }
                    pathBuilder.append(path1);
                    log.info(table1 + ":" + path1);
                       }
            }
        }
        
        return pathBuilder.toString();
    }
}
