/*
 * Hive UDF that scores each area in a user's location history as home or work. The input has the
 * form "area:yyyyMMddHH-lon,lat|...#area:...", and the coordinates after the dash are never read.
 * Each record's weekday and hour pick a home weight from VALUE_CONFIG through TIME_CONFIG. The
 * weight is added to the area's home score and 1 minus it to the area's work score. The output
 * gives, for each area, "uid|area|homeShare|workShare#", where each share is that area's score
 * divided by the sum over all areas.
 */
package com.ai.hive.udf.ud;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class UserAddressUDF extends UDF {
	// 配置参数，
	private static final double[][] VALUE_CONFIG = {
			// 周一 周二 周三 周四 周五 周六 周日
			{ 0.9, 0.9, 0.9, 0.9, 0.9, 0.9, 0.9 },	// 0-5点	-- 家
			{ 0.5, 0.5, 0.5, 0.5, 0.5, 0.8, 0.8 },	// 6-9点	-- 中间状态
			{ 0.2, 0.2, 0.2, 0.2, 0.2, 0.7, 0.7 },	// 10-18点	-- 工作
			{ 0.4, 0.4, 0.4, 0.4, 0.5, 0.8, 0.8 },	// 19-20点	-- 中间状态
			{ 0.8, 0.8, 0.8, 0.8, 0.9, 0.9, 0.9 }	// 21-23点	-- 家
	};

	/**
	 * One entry per hour from 0 to 23, each giving a VALUE_CONFIG row: 0–5 → 0, 6–9 → 1, 10–18 →
	 * 2, 19–20 → 3, 21–23 → 4.
	 */
	private static final int[] TIME_CONFIG = {
			// 0-23点 
			0, 0, 0, 0, 0, 0, 
			1, 1, 1, 1, 
			2, 2, 2, 2, 2, 2, 2, 2, 2, 
			3, 3,
			4, 4, 4 };

	public static void main(String[] args) {
		String uid = "000269fe8799ea3c5dad225ca0f31dc1d4906ead";
		String loc_time = "uxyxzp:2015052617-118.8148444937542,31.9524016203639|2015052617-118.8148397532791,31.9523979586195|"
				+ "2015052617-118.8144222291335,31.95232206829593|2015052617-118.814840,31.952398#"
				+ "uxyxyx:2015052809-118.8397220552356,31.9343411193664|2015052809-118.839722,31.934341";

		System.out.println(new UserAddressUDF().evaluate(uid, loc_time));
	}

	public Text evaluate(String uid, String loc_time) {
		Map<String, Double> homeAreaMap = new HashMap<String, Double>();
		Map<String, Double> workAreaMap = new HashMap<String, Double>();
		// Areas are separated by '#', and the area id ends at the first ':'. An id containing ':'
		// would cut off its records.
		String[] areaList = loc_time.split("\\#");
		for (String string : areaList) {
			String[] areaSplit = string.split("\\:");
			String area = areaSplit[0];
			String locTime = areaSplit[1];
			String[] ltSplit = locTime.split("\\|");
			for (String lt : ltSplit) {
				String[] sLocAndTime = lt.split("\\-");
				String time = sLocAndTime[0];
				Double homeScore = homeAreaMap.get(area);
				Double workScore = workAreaMap.get(area);
				// The hour comes from characters 8–9 of the timestamp. For example, 2015052617 is
				// a Tuesday (week 1) at hour 17, which selects row 2 and a weight of 0.2: the
				// area's home score gains 0.2 and its work score 0.8.
				double value = getValue(getWeek(time), Integer.parseInt(time.substring(8, 10)));
				if (homeScore == null) {
					homeScore = 0d;
				}
				if (workScore == null) {
					workScore = 0d;
				}
				homeScore += value;
				workScore += 1 - value;
				homeAreaMap.put(area, homeScore);
				workAreaMap.put(area, workScore);
			}
		}

		return new Text(output(uid, homeAreaMap, workAreaMap));
	}
	
	private static double getValue(int week, int hour) {
		// An out-of-range weekday or hour gives 0, so the record counts entirely toward work.
		if (week < 0 || week > 6) {
			return 0d;
		}
		if (hour < 0 || hour > 23) {
			return 0d;
		}
		return VALUE_CONFIG[TIME_CONFIG[hour]][week];
	}

	// 0 = Monday ... 6 = Sunday
	private static int getWeek(String date) {
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(4, 6));
		int day = Integer.parseInt(date.substring(6, 8));
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DAY_OF_MONTH, day);
		// Calendar numbers Sunday as 1 through Saturday as 7, so adding 5 mod 7 maps Monday (2) to
		// 0 and Sunday (1) to 6. Only the date fields are set, so the current time of day is kept.
		return (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	private static String output(String pid, Map<String, Double> homeAreaMap, Map<String, Double> workAreaMap) {
		double sumWork=0;
		double sumHome=0;

		StringBuilder builder = new StringBuilder();
		for(Iterator sh= homeAreaMap.keySet().iterator();sh.hasNext();){
			String key = (String) sh.next();
			double v = homeAreaMap.get(key);
			sumHome+=v;
		}
		
		for(Iterator sw= workAreaMap.keySet().iterator();sw.hasNext();){
			String key = (String) sw.next();
			double v = workAreaMap.get(key);
			sumWork+=v;
		}	
	
		// Both maps are filled together, so they hold the same keys and the work lookup below
		// always finds a value.
		Set<String> dd = homeAreaMap.keySet();
		for (String key : dd) {

			double homeval = homeAreaMap.get(key);

			double workval = workAreaMap.get(key);

			// If every record had an out-of-range time, sumHome is 0 and the home shares come out
			// as NaN.
			double homePerScore = homeval/sumHome;

			double workPerScore = workval/sumWork;

			// Every area, including the last, ends with '#'. The order of areas follows HashMap
			// iteration and is not fixed.
			builder.append(pid + "|" + key + "|" + homePerScore + "|" + workPerScore + "#");

		}
		String result = builder.toString();
		return result;
	}

}
