package com.ai.util;

import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.time.DateUtils;

/**
 * 实现SHA编码
 *
 */
public class BigDataSHA {
	
	/**
	 * 
	 * 将字节数组转换为16进制字符串
	 * @param byteArray
	 * @return
	 */
	public static String byteArrayToHexString(byte[] byteArray){
		StringBuffer stringBuffer = new StringBuffer();
		int temp = 0;
		int length = byteArray.length;
		stringBuffer = new StringBuffer(length*2);
		for (int i = 0; i < length; i++) {
			// Bytes are signed, so adding 256 maps -1 to 255. A leading zero keeps every byte at
			// two hex digits: 10 becomes "0a".
			temp = byteArray[i];
			while (temp<0) {
				temp = temp+256;
			}
			if (temp < 16){                                  
                stringBuffer.append("0");    
            }
			stringBuffer.append(Integer.toString(temp, 16));		
		}
		return stringBuffer.toString();
	}
	/**
	 * 校验当前日期的合法性
	 * @param dateString 日期
	 * @return 
	 */
	public static boolean validate(String dateString) {
		// Exactly 8 digits (yyyyMMdd), as the parsing below assumes.
		Pattern p = Pattern.compile("\\d{8}");
		Matcher m = p.matcher(dateString);
		if (!m.matches()) {
			return false;
		}
		int year = Integer.valueOf(dateString.substring(0, 4));
		int month = Integer.valueOf(dateString.substring(4,6));
		int day = Integer.valueOf(dateString.substring(6, 8));
		if (month<1 || month>12) {
			return false;
		}
		// Index 0 is a placeholder so that month numbers 1 to 12 index directly. February is
		// filled in from the leap-year rule.
		int[] monthLengths = new int[]{0, 31, -1, 31, 30, 31, 30, 31, 31, 30, 31,30, 31};
		if(isLeapYear(year)) monthLengths[2] =29; else monthLengths[2] = 28;
		int monthLength = monthLengths[month];
		if (day<1 || day > monthLength) {
			return false;
		} else
			return true;
	}
	
	private static boolean isLeapYear(int year){

		// Gregorian rule: 2000 is a leap year, 1900 is not.
		return (year%4==0 && year%100!=0) || year%400==0;
	}
	
	/**
	 * function of converting date to string
	 * @param 
	 * @return string 
	 */
	public static String convertDateToString(Date date, String dateFormat){
		String result = "";
		if (date==null) {
			return "";
		}
		SimpleDateFormat formater = new SimpleDateFormat(dateFormat);
		result = formater.format( date );
		return result;
	}
	/**
	 * function of adding n year.
	 * @param date
	 * @param year
	 */
	public static Date addYears(Date date,int year){ 
		Date resultDate = DateUtils.addYears(date, year);
		return resultDate;
	}
	
	/**
	 * 获取当前周在年中的索引
	 * @param currentDate 当前日期
	 * @return 当前周的索引
	 */
	public static int getWeekIndexOfYear(Date currentDate,int... weekFirstDay ){
		int weekIndex = 0;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currentDate);
		if (weekFirstDay.length > 0) {
			calendar.setFirstDayOfWeek(weekFirstDay[0]);
		}
		else{
			calendar.setFirstDayOfWeek(Calendar.MONDAY);
		}
		weekIndex = calendar.get(Calendar.WEEK_OF_YEAR);
		return weekIndex;
	}
	
	/**
	 * 获取当前周所属的年份（与getWeekIndexOfYear同样以周一为一周的开始）
	 * @param currentDate 当前日期
	 * @return 周所属的年份
	 */
	public static int getWeekYear(Date currentDate){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currentDate);
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		return calendar.getWeekYear();
	}
	
	/**
	 * function of adding n months
	 * @param date
	 * @param month
	 * @return
	 */
	public static Date  addMonths(Date date,int month){
		Date resultDate = DateUtils.addMonths(date, month);
		return resultDate;
	}
	
	/**
	 * function of getting quarter of date 
	 * @param currentDate current date
	 * @return quarter
	 */
	public static int getQuarterOfDate(Date currentDate){
		int quarter = 0;
		int month = getMonthOfDate(currentDate);
		if (month ==1||month ==2|| month ==3) {
			quarter = 1;
		}
		else if (month==4||month==5||month==6) {
			quarter = 2;
		}
		else  if (month==7||month==8||month==9) {
			quarter = 3;
		}
		else if (month==10||month==11||month==12) {
			quarter = 4;
		}
		return quarter;
	}
	/**
	 * function of getting the month
	 * @param date
	 * @return
	 */
	public static int getMonthOfDate(Date date){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int result = calendar.get(Calendar.MONTH)+1;		
		return result;
	}
	
	/**
	 * function of converting  string to date 
	 * @param string
	 * @return
	 */
	public static Date convertStringToDate(String string,String dateFormat){
		DateFormat format = new SimpleDateFormat(dateFormat);
		Date date = null;
		try {
			date = format.parse(string);
		} catch (ParseException e) {
		}
	return date;
	}
	
	/**
	 * 获取SHA-1 加密码串
	 * @param Plaintext 明文 
	 * @param strings 动态参数1.D|20150710
	 * @return String 密文
	 */
	public static String getSHA1Code(String Plaintext,String flag, String... strings){
		int varLength = strings.length;  
		Date date = new Date();
		String result = null;
		String tmpPlaintext = null;
		String dateStr = null;
		switch (varLength) {
		case 0:
			tmpPlaintext = Plaintext;
			break;
		case 1:
			if ("D".equals(strings[0])) {
				dateStr = strings[0]+convertDateToString(date, "yyyyMMdd");	
			}
			else if("W".equals(strings[0])){
				// Weeks below 10 are zero-padded so the tag is always 4+2 digits. The year is the
				// week's year: the last days of December can fall in week 1 of the next year.
				dateStr = strings[0]+getWeekYear(date)+
						(getWeekIndexOfYear(date)>=10? getWeekIndexOfYear(date):("0"+ getWeekIndexOfYear(date)));
			}
			else if ("M".equals(strings[0])) {
				dateStr = strings[0]+convertDateToString(addMonths(date, 0), "yyyyMM");
			}
			else if("Y".equals(strings[0])){
				dateStr = strings[0]+convertDateToString(addYears(date, 0), "yyyy");
			}
			else if("Q".equals(strings[0])){			
				// The quarter is always a single digit, so the literal "0" pads it to two.
				dateStr = strings[0]+convertDateToString(addYears(date, 0), "yyyy")
						+"0"+ getQuarterOfDate(date);
			}
			else{
				dateStr = "";
			}
			tmpPlaintext = Plaintext+dateStr;
			break;
		default:
			// With two or more args, any tag other than D/W/M/Y falls through to the quarter
			// format. Extra args beyond two are ignored.
			if (validate(strings[1])) {
				if (strings[0].equals("D")) {
					dateStr = strings[0] + strings[1];
				}
				else if ("W".equals(strings[0])) {
					dateStr = strings[0]+ getWeekYear(convertStringToDate(strings[1], "yyyyMMdd"))+
					(getWeekIndexOfYear(convertStringToDate(strings[1], "yyyyMMdd"))>= 10 ? getWeekIndexOfYear(convertStringToDate(strings[1], "yyyyMMdd")):"0"+ getWeekIndexOfYear(convertStringToDate(strings[1], "yyyyMMdd")));
				}
				else if("M".equals(strings[0])){
					dateStr = strings[0]+convertDateToString(addMonths(convertStringToDate(strings[1], "yyyyMMdd"), 0), "yyyyMM");
				}
				else if ("Y".equals(strings[0])) {
					dateStr = strings[0]+convertDateToString(addYears(convertStringToDate(strings[1], "yyyyMMdd"), 0), "yyyy");
				}
				else {
					dateStr = strings[0] + convertDateToString(addYears(convertStringToDate(strings[1], "yyyyMMdd"), 0), "yyyy")+
							"0"+getQuarterOfDate(convertStringToDate(strings[1], "yyyyMMdd"));
				}
			}
			else {
				// An invalid date gives the error result null.
				dateStr = "error";System.err.println("您输入的日期格式有误，请重新输入！");return null;
			}
			tmpPlaintext = Plaintext + dateStr;
			break;
		}		
		try {
			// "SHA" resolves to SHA-1, giving a 20-byte digest, or 40 hex characters. getBytes
			// uses the platform charset, so non-ASCII input can hash differently across machines.
			MessageDigest  messageDigest = MessageDigest.getInstance("SHA");	
			byte[] bytes = messageDigest.digest(tmpPlaintext.getBytes());
			// A flag of "0" returns only the hex digest. Any other flag, including null, prefixes
			// the original plaintext and a "|", without the date tag.
			if ("0".equals(flag)) {
				result = byteArrayToHexString(bytes);				
			}
			else {
				result = Plaintext+"|"+ byteArrayToHexString(bytes);
			}
		} 
		catch (Exception e) {
			System.out.print(e.getMessage());
		}
		return result;
	}
	
	/**
	 * 输出SHA-1加密码串
	 * @param s 需要加密的明文
	 * @param f flag标志
	 * @param strings 动态参数
	 */
	public static void main (String s,String f,String... strings){
		BigDataSHA bds = new BigDataSHA();String outPrint = null;int strLength = strings.length;
		String data = s, flag = f,str0=null,str1=null;
		if (strLength == 0) {
			outPrint = getSHA1Code(data,flag);
		}
		else if(strLength == 1){
			str0 = strings[0];
			outPrint = getSHA1Code(data,flag,str0);
		}
		else{
			str0= strings[0];str1=strings[1];
			outPrint = getSHA1Code(data, flag,str0,str1);
		}
		System.out.print(outPrint);
	}
}
