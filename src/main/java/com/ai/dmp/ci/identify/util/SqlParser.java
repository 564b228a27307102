/*
 * Builds SQL text from classpath script templates. loadSql reads a resource, drops blank lines and
 * lines starting with '#', and joins the rest with newlines. parse and parseOperPartition then
 * substitute ${...} placeholders with CIMainParam's static fields, read at call time. A null field
 * makes String.replace throw NullPointerException, so CIMainParam must be filled before either is
 * called.
 */
package com.ai.dmp.ci.identify.util;

import com.ai.dmp.ci.common.util.FileUtil;
import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.conf.Config;
import com.ai.dmp.ci.identify.mr.CIMainParam;

import java.io.InputStream;
import java.util.List;

import org.apache.log4j.Logger;

public class SqlParser
{

	protected static Logger	log			= Logger.getLogger(SqlParser.class);

	/**
	 * Read once, when the class loads, so later configuration changes do not reach it.
	 */
	private static String	SEPARATOR	= Config.getString("data.output.field.separator");

	/**
	 * 根据表名加载表创建脚本，设置替换字段(显示申明表的格式用于执行)
	 */
	public static String parse(String tableName) throws Exception
	{
		String fileName = "config/sql/createtable/" + tableName + ".sql";

		String sql = loadSql(fileName);
		sql = sql.replace("${provider}", CIMainParam.provider);
		sql = sql.replace("${province}", CIMainParam.province);
		sql = sql.replace("${nettype}", CIMainParam.nettype);
		sql = sql.replace("${hiveHome}", CIMainParam.hiveHome);
		sql = sql.replace("${separator}", SEPARATOR);
		// For input columns [a, b] this inserts "  a string,\n  b string", and an empty list
		// inserts an empty string.
		sql = sql.replace("${inputCols}", getInputCols());
		sql = sql.replace("${enhanceCols}", getEnhanceCols());
		return sql;
	}
	
	/**
	 * 根据表名加载表创建脚本，设置替换字段(生成带分区的脚本)
	 */
	public static String parseOperPartition(String tableName,String operator) throws Exception
	{
		// Partition scripts only get provider, province, nettype and operator substituted, so any
		// other placeholder stays as written.
		String fileName = "config/sql/partition/" + tableName + ".sql";
		String sql = loadSql(fileName);
		sql = sql.replace("${provider}", CIMainParam.provider);
		sql = sql.replace("${province}", CIMainParam.province);
		sql = sql.replace("${nettype}", CIMainParam.nettype);
		sql = sql.replace("${operator}", operator);
		return sql;
	}
	
	

	/**
	 * 加载Sql文件到内存
	 */
	private static String loadSql(String fileName) throws Exception
	{
		try
		{
			InputStream in = SqlParser.class.getClassLoader().getResourceAsStream(fileName);
			List<String> list = FileUtil.readFromFile1(in);
			StringBuilder sqlBuilder = new StringBuilder();
			for (String line : list)
			{
				// 过滤掉空白行或以#开头的注释行
				if (!StringUtil.isEmpty(line) && !line.startsWith("#"))
				{
					// Every kept line ends with "\n", which gives the result a trailing newline. A
					// line with leading spaces before '#' is kept.
					sqlBuilder.append(line + "\n");
				}
			}
			return sqlBuilder.toString();
		} catch (Exception e)
		{
			log.error("加载Sql文件错误！程序异常退出！file:" + fileName);
			// Any read failure ends the whole JVM with status 1 instead of propagating, so the
			// null return never reaches a caller.
			System.exit(1);
			return null;
		}
	}

	private static String getInputCols()
	{
		StringBuilder hivesql = new StringBuilder();
		for (int i = 0; i < Config.inputColList.size(); i++)
		{
			// Only the last column omits the trailing comma and newline, so the generated list can
			// sit directly inside a column definition.
			if (i == Config.inputColList.size() - 1)
			{
				hivesql.append("  " + Config.inputColList.get(i) + " string");
			}
			else
			{
				hivesql.append("  " + Config.inputColList.get(i) + " string,\n");
			}
		}

		return hivesql.toString();
	}

	private static String getEnhanceCols()
	{
		StringBuilder hivesql = new StringBuilder();
		for (int i = 0; i < Config.enhanceColList.size(); i++)
		{
			if (i == Config.enhanceColList.size() - 1)
			{
				hivesql.append("  " + Config.enhanceColList.get(i) + " string");
			}
			else
			{
				hivesql.append("  " + Config.enhanceColList.get(i) + " string,\n");
			}
		}
		return hivesql.toString();
	}

}
