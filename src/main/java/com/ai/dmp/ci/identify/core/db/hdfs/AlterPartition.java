/*
 * Adds Hive partitions for every hour id in CIMainParam and removes partitions by deleting their
 * HDFS directories. For adds, operPartitions fills each table's SqlParser template with ${hour_id}
 * and ${day_id} for every hour, then runs all statements as one script after a use of
 * CIMainParam.hiveDatabase. Drops run no Hive SQL: newOperPartitions cuts the table name and
 * partition spec out of each filled statement and deletes that directory under hiveHome.
 * CIMainParam must be parsed first, because hour ids, hiveHome and hiveDatabase come from it.
 */
package com.ai.dmp.ci.identify.core.db.hdfs;

import com.ai.dmp.ci.common.util.HiveUtil;
import com.ai.dmp.ci.identify.mr.CIMainParam;
import com.ai.dmp.ci.identify.util.SqlParser;

import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.log4j.Logger;

/**
 * 功能：创建/删除分区
 * 详细：
 */
public class AlterPartition {

	private static Logger log = Logger.getLogger(AlterPartition.class);
	private static String dpiExampleTableFileName = "dmp_dpi_example";
    
    /**
     * 创建分区
     * @param tableNames
     * @throws Exception
     */
    public static void createPartitions(String ... tableNames) throws Exception {
    	operPartitions("add if not exists", tableNames);
    }

    /**
     * 删除分区
     * @param fs
     * @param tableNames
     * @throws Exception
     */
    public static void dropPartitions(FileSystem fs, String ... tableNames) throws Exception {
    	// Dropping only deletes partition directories on fs; no Hive statement runs, so the table
    	// metadata is left as is.
    	newOperPartitions(fs, tableNames);
    }

	public static void createPartitionsDpiExample() throws Exception {
		operPartitions("add if not exists", dpiExampleTableFileName);
	}
	
	public static void dropPartitionsDpiExample(FileSystem fs) throws Exception {
		newOperPartitions(fs, dpiExampleTableFileName);
	}
    
    public static void operPartitions(String operator, String ... tableNames) throws Exception {
    	StringBuilder sqlBuilder = new StringBuilder("\nuse "+CIMainParam.hiveDatabase+";\n");
    	for(String tableName : tableNames){
    		String sql = SqlParser.parseOperPartition(tableName, operator);
    		// Hour ids are re-read for each table, and each needs at least 8 characters because
    		// its first 8 become ${day_id}: 2015041100 gives 20150411.
    		List<String>hourIds = CIMainParam.getHourIds();
    		for (String hourId : hourIds) {
    			String tmpSql = sql.replace("${hour_id}", hourId);
    			tmpSql = tmpSql.replace("${day_id}", hourId.substring(0, 8));
    			// No separator is added between statements, so each filled template must carry its
    			// own terminator.
    			sqlBuilder.append(tmpSql);
    		}
    	}
    	
    	// A failing script is logged inside exeCreateTable and thrown on to the caller.
    	exeCreateTable(sqlBuilder.toString());
    }
    
    /**
     * 删除分区对应的目录
     * @param fs
     * @param tableNames
     * @throws Exception
     */
    public static void newOperPartitions(FileSystem fs, String ... tableNames) throws Exception {
    	for(String tableName : tableNames){
    		String pathString = CIMainParam.hiveHome;
    		// '|' is passed as the operator so that it marks the end of the table name, which the
    		// index arithmetic below relies on.
    		String path = SqlParser.parseOperPartition(tableName, "|");
    		List<String>hourIds = CIMainParam.getHourIds();
    		for (String hourId : hourIds) {
    			String tmpPath = path.replace("${hour_id}", hourId);
    			tmpPath = tmpPath.replace("${day_id}", hourId.substring(0, 8));
    			
    			// 逐条解析语句中的表名和分区，拼成目录后删除
    			while (tmpPath.length() > 1) {
					// The offsets assume one character between 'table' and the name, one before
					// '|', and two between 'partition' and the spec. For table t | partition
					// (day_id='20150411',hour_id='2015041100'); the name is t and the spec is
					// day_id='20150411',hour_id='2015041100'.
					int tableNameStart = tmpPath.indexOf("table")+6;
		        	int tableNameEnd = tmpPath.indexOf("|")-1;
		        	String tmpTableName = tmpPath.substring(tableNameStart, tableNameEnd);
		        	int partitionStart = tmpPath.indexOf("partition")+11;
		        	int partitionEnd = tmpPath.indexOf(");");
		        	String tmpPartition = tmpPath.substring(partitionStart, partitionEnd);
		        	// Commas become path separators and quotes are dropped, so the spec above
		        	// becomes day_id=20150411/hour_id=2015041100, which is Hive's partition
		        	// directory layout.
		        	tmpPartition = tmpPartition.replace(",", "/");
		        	tmpPartition = tmpPartition.replace("'", "");	
		        	// Each pass consumes one statement up to and including ');'. The loop ends
		        	// once at most one character is left.
		        	tmpPath = tmpPath.substring(partitionEnd +2, tmpPath.length());
		        	// No separator is added after hiveHome, so it must end with '/'.
		        	Path p = new Path(pathString+tmpTableName+"/"+tmpPartition);
		        	// A missing directory is skipped, but the line is logged either way.
		        	if(fs.exists(p)) {
	    				fs.delete(p);
	    			}
		        	
		        	log.info("删除目录："+pathString+tmpTableName+"/"+tmpPartition);
				}
    	        
    		}
    		
    	}
    }
    
    
    
    /**
     * 功能：执行hive语句
     * @param hivesql
     */
    private static void exeCreateTable(String hivesql) throws Exception{
    	try {
    		log.info("开始创建/删除分区.....");
			HiveUtil.exec(hivesql);
		} catch (Exception e) {
			log.error("创建表失败!\n"+e.getMessage(),e);
			throw e;
		}
    }

    /**
     * 功能：开启方法
     * @param args
     */
	public static void main(String[] args) throws Exception {
		// Hard-coded arguments replace the command line; parseBaseArgs must run before the drop
		// because the hour ids and hiveHome come from it.
		String args0 = "dev,dev,mobile,2015041100,2015041102";
		String args1 = "aaaa/aaaa,dmp_online";
		CIMainParam.parseBaseArgs(new String[]{args0,args1});
		
		newOperPartitions(FileSystem.get(new Configuration()), "dmp_mn_kpi_bh", "dmp_ci_track_m_bh", "dmp_uc_tags_m_bh"
				, "dmp_uc_otags_m_bh", "dmp_ci_user_m_bh", "dmp_ci_m_bh");

	}

}
