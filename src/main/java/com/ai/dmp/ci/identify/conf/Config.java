package com.ai.dmp.ci.identify.conf;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 识别程序的配置 config/config.properties
 */
public class Config {
	private static Logger log = Logger.getLogger(Config.class);
	private static Properties props = new Properties();
	// DPI输入字段
	public static List<String> inputColList = new ArrayList<String>();
	// 识别增加的字段
	public static List<String> enhanceColList = new ArrayList<String>();
	public static boolean isOutputDpiExampleData;

	static {
		try {
			InputStream in = Config.class.getClassLoader().getResourceAsStream("config/config.properties");
			props.load(in);
			in.close();
		} catch (Exception e) {
			log.error("加载config/config.properties失败!", e);
			throw new RuntimeException(e);
		}
		inputColList = Arrays.asList(getString("input.cols").split(","));
		enhanceColList = Arrays.asList(getString("enhance.cols").split(","));
		isOutputDpiExampleData = getBoolean("is.output.dpi.example.data");
	}

	public static String getString(String key) {
		return props.getProperty(key);
	}

	public static boolean getBoolean(String key) {
		return "true".equalsIgnoreCase(getString(key));
	}

	/**
	 * 规则库是否在HDFS上（rule.db.type=hdfs），否则在mysql
	 */
	public static boolean isRuleDbHdfs() {
		return "hdfs".equalsIgnoreCase(getString("rule.db.type"));
	}

	/**
	 * 启动时是否先把mysql的规则表写到HDFS
	 */
	public static boolean isLoadRuleFromMysqlToHdfs() {
		return getBoolean("load.rule.from.mysql.to.hdfs");
	}
}
