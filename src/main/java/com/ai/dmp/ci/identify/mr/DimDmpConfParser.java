/*
 * Reads the dim_dmp_conf table from HDFS, at a path built from CIMainParam, and turns its
 * tab-separated rows into static flags and a float map; column 1 holds the key name and column 2
 * its value. A row whose key matches none of the known names is ignored, and a row that throws is
 * logged and skipped. The value of DMP_CONF_DXY_CI_FILES is held until the loop ends and then
 * split into name=number pairs. parseLines must run after CIMainParam is filled and before any
 * reader of these static fields, and calling it again adds to map without clearing it.
 */
package com.ai.dmp.ci.identify.mr;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.util.HdfsDBUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;
import org.apache.log4j.Logger;

public class DimDmpConfParser {

	private static Logger log = Logger.getLogger(DimDmpConfParser.class);

	public static List<String> lineList;
	
	public static Map<String,Float> map = new HashMap<String,Float>();
	
	public static boolean DMP_CONF_CI_IF_SYN_RUILE = false;

	public static String DMP_CONF_CI_UPDATE_SYN_RULE;

	public static boolean IF_DMP_CONF_CI_UPDATE_SYN_RULE;

	public static boolean DMP_CONF_CI_IF_UPDATE_DIM_DMP_CONF = false;

	public static boolean DMP_CONF_CI_IF_UPDATE_DIM_CI_RULE_SYN_ALL = false;
	
	public static boolean DMP_CONF_CI_PRINT_CONT_ACTION=false;

	/**
	 * Setup : 解析 dim_dmp_conf 记录
	 * 
	 * @param conf
	 */
	public static void parseLines(Configuration conf) {
		String tablePath = CIMainParam.hiveHome + "dim_" + CIMainParam.nettype + "/dim_dmp_conf/dim_dmp_conf";
		log.info("tablePath:" + tablePath);
		// 读入 dim_dmp_conf 表
		lineList = HdfsDBUtil.readHdfsFile(conf, tablePath);
		log.info("CIMainParam.lineList:" + lineList);
		if (lineList == null) {
			return;
		}
		String myLine = "";
		// A row with fewer than three fields throws ArrayIndexOutOfBoundsException, which the
		// per-row catch logs before moving on.
		for (int i = 0; i < lineList.size(); i++) {
			try {
				String lineValue = lineList.get(i);
				if (StringUtil.isEmpty(lineValue)) continue;
				// The -1 limit keeps trailing empty fields, so a row such as "x\tKEY\t" still has
				// an empty value[2].
				String[] value = lineValue.split("\t", -1);
				log.debug("value:" + value);
				if ("DMP_CONF_DXY_CI_FILES".equals(value[1])) {
					// If several rows carry this key, the last one wins.
					myLine=value[2];
				} else if("DMP_CONF_CI_PRINT_CONT_ACTION".equals(value[1])) {
					String cur = CIMainParam.provider + "_" + CIMainParam.province + "_" + CIMainParam.nettype;
					String hourId = CIMainParam.startHourId.substring(8);
					String[] arr = value[2].split("=", -1);
					// With cur "p_x_mobile" and a value "p_x_mobile=05", the flag becomes true
					// only when startHourId minus its first eight characters equals "05"; nothing
					// here ever sets it back to false.
					if (arr[0].equals(cur) && hourId.equals(arr[1])) DMP_CONF_CI_PRINT_CONT_ACTION = true;  
				}else if ("DMP_CONF_CI_IF_SYN_RUILE".equals(value[1])) {
					DMP_CONF_CI_IF_SYN_RUILE = "1".equals(value[2]);
					log.info("DMP_CONF_CI_IF_SYN_RUILE=" + DMP_CONF_CI_IF_SYN_RUILE);
				} else if ("DMP_CONF_CI_UPDATE_SYN_RULE".equals(value[1])) {
					String cur = CIMainParam.provider + "_" + CIMainParam.province + "_" + CIMainParam.nettype;
					// The window is checked against this process's current clock hour, not against
					// startHourId.
					Calendar calendar = Calendar.getInstance(Locale.CHINA);
					int curHour = calendar.get(Calendar.HOUR_OF_DAY);
					if (!StringUtil.isEmpty(value[2]) && value[2].startsWith(cur)) {
						String[] arr = value[2].split("=");
						String[] hourArr = arr[1].split("-");
						int t1 = Integer.parseInt(hourArr[0]);
						int t2 = Integer.parseInt(hourArr[1]);
						// Both ends are inclusive, so "p_x_mobile=8-10" gives true for hours 8, 9
						// and 10; a value without "=" or "-" throws and is caught below.
						if (curHour >= t1 && curHour <= t2)
							IF_DMP_CONF_CI_UPDATE_SYN_RULE = true;
						else
							IF_DMP_CONF_CI_UPDATE_SYN_RULE = false;
					}
					log.info("IF_DMP_CONF_CI_UPDATE_SYN_RULE=" + IF_DMP_CONF_CI_UPDATE_SYN_RULE);
				} else if ("DMP_CONF_CI_IF_UPDATE_DIM_DMP_CONF".equals(value[1])) {
					DMP_CONF_CI_IF_UPDATE_DIM_DMP_CONF = "1".equals(value[2]);
					log.info("DMP_CONF_CI_IF_UPDATE_DIM_DMP_CONF=" + DMP_CONF_CI_IF_UPDATE_DIM_DMP_CONF);
				} else if ("DMP_CONF_CI_IF_UPDATE_DIM_CI_RULE_SYN_ALL".equals(value[1])) {
					DMP_CONF_CI_IF_UPDATE_DIM_CI_RULE_SYN_ALL = "1".equals(value[2]);
					log.info("DMP_CONF_CI_IF_UPDATE_DIM_CI_RULE_SYN_ALL=" + DMP_CONF_CI_IF_UPDATE_DIM_CI_RULE_SYN_ALL);
				}
			} catch(Exception e) {
				e.printStackTrace();
				log.error(e.getMessage(), e);
			}
		}
		log.debug("myLine:" + myLine);
		if (!StringUtil.isEmpty(myLine)) {
			// "a=0.5; b=1" gives {a=0.5, b=1.0} once each piece is trimmed; a piece that does not
			// parse is logged and skipped, and the rest are kept.
			String[] arry = myLine.split(";");
			for (int n = 0; n < arry.length; n++) {
				try {
					String ss = arry[n].trim();
					String[] kv = ss.split("=");
					map.put(kv[0], Float.valueOf(kv[1]));
				} catch(Exception e) {
					e.printStackTrace();
					log.error(e.getMessage(), e);
				}
			}
		}
		log.info("map:"+map);
	}

}
