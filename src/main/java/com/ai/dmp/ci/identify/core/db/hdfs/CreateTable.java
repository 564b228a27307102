/*
 * Creates missing Hive tables. A table counts as missing when the directory CIMainParam.hiveHome
 * plus its name does not exist on fs, and only then is its SqlParser DDL appended to a script that
 * begins with use of hiveDatabase. The script goes to HiveUtil once, and not at all when every
 * table already exists.
 */
package com.ai.dmp.ci.identify.core.db.hdfs;

import com.ai.dmp.ci.common.util.HiveUtil;
import com.ai.dmp.ci.identify.mr.CIMainParam;
import com.ai.dmp.ci.identify.util.SqlParser;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.log4j.Logger;

/**
 * 功能：创建表
 * 详细：
 */
public class CreateTable {

	private static Logger log = Logger.getLogger(CreateTable.class);
	private static String dpiExampleTableFileName = "dmp_dpi_example";

	/**
     * 创建表
     */
    public static void createTable(FileSystem fs, String ... tableNames) throws Exception {
    	StringBuilder sqlBuilder = new StringBuilder("\nuse "+CIMainParam.hiveDatabase+";\n");
    	
    	// Set once at least one DDL has been appended; without it, a script holding only the use
    	// statement would still be run.
    	boolean flag = false;
    	for(String tableName : tableNames){
    		String tablePath = CIMainParam.hiveHome+tableName;
    		if (!fs.exists(new Path(tablePath))) {
    			flag = true;
    			sqlBuilder.append(SqlParser.parse(tableName));
    		}
    	}
    	
    	if (flag) {
    		exeCreateTable(sqlBuilder.toString());
    	}
    }
    
    /**
     * Existence is checked for the passed tableName, but the DDL always comes from the
     * dmp_dpi_example template. The method returns early when that directory already exists.
     */
    public static void createTableDpiExample(FileSystem fs, String tableName) throws Exception{
    	StringBuilder sqlBuilder = new StringBuilder("\nuse "+CIMainParam.hiveDatabase+";\n");
    	String tablePath = CIMainParam.hiveHome+tableName;
		if (fs.exists(new Path(tablePath))) {
			return ;
		}
		
		sqlBuilder.append(SqlParser.parse(dpiExampleTableFileName));
    	exeCreateTable(sqlBuilder.toString());
    }
    
    /**
     * 功能：创建表
     * @param hivesql
     */
    private static void exeCreateTable(String hivesql) throws Exception{
    	// Failures are logged and thrown on, so createTable fails when the DDL failed.
    	try {
    		log.info("开始创建表.....");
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
		// args: 同CIMain的args[0]、args[1]
		CIMainParam.parseBaseArgs(args);
		// Each of these six tables is created only if its directory is absent.
		createTable(FileSystem.get(new Configuration()), "dmp_mn_kpi_bh", "dmp_ci_track_m_bh", "dmp_uc_tags_m_bh", "dmp_uc_otags_m_bh", "dmp_ci_user_m_bh", "dmp_ci_m_bh");
	}

}
