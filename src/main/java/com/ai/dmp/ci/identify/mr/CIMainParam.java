package com.ai.dmp.ci.identify.mr;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 运行参数
 * args[0]: provider,province,nettype,startHourId,endHourId（小时yyyyMMddHH）
 * args[1]: hiveHome,hiveDatabase（hiveHome以/结尾）
 * args[2]: DPI数据的源目录（可选）
 */
public class CIMainParam {
	public static String provider;
	public static String province;
	public static String nettype;
	public static String startHourId;
	public static String endHourId;
	public static String hiveHome;
	public static String hiveDatabase;
	public static String srcBasePath;

	public static void parseBaseArgs(String[] args) {
		// args[0] needs at least 5 comma-separated parts and args[1] at least 2. Fewer throw
		// ArrayIndexOutOfBoundsException, and extra parts are ignored.
		String[] baseArgs = args[0].split(",");
		provider = baseArgs[0];
		province = baseArgs[1];
		nettype = baseArgs[2];
		startHourId = baseArgs[3];
		endHourId = baseArgs[4];
		String[] hiveArgs = args[1].split(",");
		hiveHome = hiveArgs[0];
		hiveDatabase = hiveArgs[1];
		// When args[2] is absent, srcBasePath keeps whatever value it already had.
		if (args.length > 2) {
			srcBasePath = args[2];
		}
	}

	/**
	 * 从startHourId到endHourId（不含）的每个小时
	 */
	public static List<String> getHourIds() {
		List<String> hourIds = new ArrayList<String>();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH");
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(format.parse(startHourId));
			String hourId = format.format(cal.getTime());
			// Plain string comparison works because yyyyMMddHH is fixed-width. Start hour 22 with
			// end hour 01 of the next day gives 22, 23 and 00. If start is not before end, the
			// list is empty.
			while (hourId.compareTo(endHourId) < 0) {
				hourIds.add(hourId);
				cal.add(Calendar.HOUR_OF_DAY, 1);
				hourId = format.format(cal.getTime());
			}
		} catch (java.text.ParseException e) {
			// Only startHourId is parsed. endHourId is only compared as text.
			throw new IllegalArgumentException("错误的小时:" + startHourId, e);
		}
		return hourIds;
	}
}
