/*
 * Hive table-generating function that groups consecutive input rows by flag id (second column), so
 * rows sharing a flag id must arrive adjacent. For each row, getHour turns a 24-character 0/1
 * string into the list of set hour indexes and files it under the ad id (first column) in
 * adHoursMap. When the flag id changes, the finished group is forwarded as flag id, the map as
 * JSON, and the group's last fifth-column value, and the map is reset. close emits the final
 * group.
 */
package com.ai.hive.udf.inter;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDTF;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.objectinspector.StructObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.log4j.Logger;

public class AdrelUDTF extends GenericUDTF {

	private static Logger log = Logger.getLogger(AdrelUDTF.class);

	/**
	 * Runs sample rows outside Hive: the first three share "flag_id" and are emitted when the
	 * fourth row starts "flag_id12", and close emits that last group.
	 */
	public static void main(String[] args) throws HiveException {

		AdrelUDTF filter = new AdrelUDTF();
		// Hive之外没有Collector，每个输出行打印一行
		filter.setCollector(row -> System.out.println(String.join("\t", (String[]) row)));
		
		String[] t=new String[10];
		t[0]="mix_id2";
		t[1]="flag_id";
		t[2]="000000010001000000010000";
		t[3]="20151111";
		t[4]="imei";
		filter.process(t);
		
		t[0]="mix_id1";
		t[1]="flag_id";
		t[2]="000101010001100010110000";
		t[3]="20151111";
		t[4]="imei";
		filter.process(t);
		
		t[0]="mix_id";
		t[1]="flag_id";
		t[2]="000101010001100010110000";
		t[3]="20151111";
		t[4]="imei";
		filter.process(t);
		
		t[0]="mixuid12";
		t[1]="flag_id12";
		t[2]="000000000000000000010000";
		t[3]="20151111";
		t[4]="imei";
		filter.process(t);

		filter.close();
	}

	/**
	 * Empty means no row has been seen yet; this state carries across process calls.
	 */
	String lastFlagId = "";
	/**
	 * Six slots: the five input columns plus slot 5, which holds the JSON of the hours map.
	 */
	String[] lastAdInfoArr = new String[6];

	/**
	 * A repeated ad id within one group replaces its earlier hour list.
	 */
	HashMap<String, String[]> adHoursMap = new HashMap<String, String[]>();


	@Override
	public StructObjectInspector initialize(ObjectInspector[] argOIs)
			throws UDFArgumentException {
		adHoursMap = new HashMap<String, String[]>();
		ArrayList<String> fieldNames = new ArrayList<String>();
        ArrayList<ObjectInspector> fieldOIs = new ArrayList<ObjectInspector>();

        for(int i = 1; i <= 3; i++){
            fieldNames.add("col" + i);
            fieldOIs.add(PrimitiveObjectInspectorFactory.javaStringObjectInspector);
        }

        return ObjectInspectorFactory.getStandardStructObjectInspector(fieldNames, fieldOIs);
	}

	@Override
	public void process(Object[] args) throws HiveException {
		// Reads exactly five arguments; fewer, or a null among them, makes this step throw.
		String[] adInfoArr = new String[lastAdInfoArr.length-1];
	
		for (int i=0;i<adInfoArr.length;i++) {
			adInfoArr[i] = args[i].toString();
		}
		if (lastFlagId != null && !lastFlagId.equals("")) {// 非首行
			if (adInfoArr[1].equals(lastFlagId)) {// 同一pos
					getHour(adInfoArr[0], adInfoArr[2]);
			} else {// 新pos 
				// The previous row's values are used because the current row already belongs to
				// the new group.
				lastAdInfoArr[5] = JSONObject.toJSONString(adHoursMap);
				
				outputResult(new String[]{lastAdInfoArr[1], lastAdInfoArr[5], lastAdInfoArr[4]});
				adHoursMap = new HashMap<String, String[]>();

				getHour(adInfoArr[0], adInfoArr[2]);
			}
		} else {// 首行，获取ad的时段信息
			getHour(adInfoArr[0], adInfoArr[2]);
		}
		// Saved only after handling, so the next call compares against this row.
		lastFlagId = adInfoArr[1];
		for (int i=0;i<adInfoArr.length;i++){
			lastAdInfoArr[i] = adInfoArr[i];
		}
	}

	@Override
	public void close() throws HiveException {
		// With no rows processed, nothing is emitted.
		if (adHoursMap.size() == 0)	return;
		lastAdInfoArr[5] = JSONObject.toJSONString(adHoursMap);	
		outputResult(new String[]{lastAdInfoArr[1], lastAdInfoArr[5], lastAdInfoArr[4]});

	}

	/**
	 * Two passes: count the '1' characters to size the array, then fill it with their indexes. For
	 * "000000010001000000010000" this gives ["7","11","19"]. The string needs at least 24
	 * characters, and any character other than '1' counts as off.
	 */
	public void getHour(String ad, String hourList) {
		int cnt1 = 0;
		for (int i = 0; i < 24; i++) {
			if (hourList.charAt(i) == '1')
				cnt1++;
		}
		
		String[] hourlistArr = new String[cnt1];
		cnt1 = 0;
		for (int i = 0; i < 24; i++) {
			if (hourList.charAt(i) == '1') {
				hourlistArr[cnt1++] = String.valueOf(i);
			}
		}
		adHoursMap.put(ad, hourlistArr);
	}

	
	private  void outputResult(String[] result) throws HiveException {
			forward(result);
	}	
}
