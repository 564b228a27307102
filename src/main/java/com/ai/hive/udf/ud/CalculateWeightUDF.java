/*
 * Hive UDF that turns two yyyyMMdd dates into a decay weight 0.9216·e^(−0.3·days), where days is
 * the whole number of days from start to end. A null or unparsable date yields null.
 */
package com.ai.hive.udf.ud;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class CalculateWeightUDF extends UDF {
	
	/**
	 * Dates are parsed in the JVM's default time zone, and this formatter is shared by all calls
	 * on one instance.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
	
	public static void main(String[] args) {
		CalculateWeightUDF filter = new CalculateWeightUDF();
		System.out.println(filter.evaluate(new Text("20150716"),new Text("20150721")));
		
	}
	
	 public Double evaluate(Text start,Text end) {
		 try{
			 // Example: 20150716 to 20150721 gives 5 days, and 0.9216·e^(−1.5) ≈ 0.2056.
			 int i = daysBetween(start.toString(),end.toString());
			 return cal(i);
		 }catch(Exception e){
			 return null;
		 }
	 }
	 
	 /** 
     * 计算两个日期之间相差的天数 
     * @param smdate 较小的时间 
     * @param bdate  较大的时间 
     * @return 相差天数 
     */  
    private int daysBetween(String smdate,String bdate){  
    	Date start = null;
    	Date end = null;
    	try {
			start = formatter.parse(smdate);
			end = formatter.parse(bdate);

		} catch (Exception e) {
			e.printStackTrace();
		}
        
        Calendar cal = Calendar.getInstance();    
        cal.setTime(start);    
        long time1 = cal.getTimeInMillis();                 
        cal.setTime(end);    
        long time2 = cal.getTimeInMillis();         
        // Integer division truncates partial days. An end before start gives negative days and a
        // weight above 0.9216.
        long between_days=(time2-time1)/(1000*3600*24);  
        return Integer.parseInt(String.valueOf(between_days));           
    }  
    
    private double cal(int day){
    	double param1 = 0.9216;
    	double multi1 = -0.3;
    	// A day count of 0 gives exactly 0.9216, and each further day multiplies the weight by
    	// about 0.741.
    	return param1 * Math.pow(Math.E, multi1*day);
    }
    
    
}
