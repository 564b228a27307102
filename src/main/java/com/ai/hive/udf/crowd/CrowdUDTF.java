/*
 * Hive table-generating function whose initialize loads the crowd list once through CrowdService
 * and declares six string columns. For each input row, process skips a null or empty first
 * argument, stores it as the current flag id, scans the crowd list, and forwards the first six
 * arguments as strings in one output row. Nothing is emitted on close.
 */
package com.ai.hive.udf.crowd;

import com.ai.Entry.DimCrowd;

import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDTF;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.objectinspector.StructObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;

public class CrowdUDTF extends GenericUDTF {
	
	
	public  CrowdService crowdService= new CrowdService();
	
	List <DimCrowd> crowdList ;
	
	
	String priFlagId;
	String curFlagId;

	
	@Override
	public StructObjectInspector initialize(ObjectInspector[] argOIs)
			throws UDFArgumentException {
		
		
		// Runs once per initialize, so process works on the list as it was loaded then.
		crowdList = crowdService.initCrowdList();
		ArrayList <String> fieldNames = new ArrayList <String> () ;
        ArrayList <ObjectInspector> fieldOIs = new ArrayList <ObjectInspector> ();

        // Six columns, matching the six-element array that process forwards.
        for(int i = 1; i <= 6; i++){
            fieldNames.add("col" + i);
            fieldOIs.add(PrimitiveObjectInspectorFactory.javaStringObjectInspector);
        }

        return ObjectInspectorFactory.getStandardStructObjectInspector(fieldNames, fieldOIs);
	}

	@Override
	public void process(Object[] args) throws HiveException {
		
		// A null or empty first argument (of any type) is skipped.
		if (args[0] == null || "".equals(args[0].toString())) {
			return;
		}
		
		
		curFlagId = args[0].toString();
		
		if(curFlagId.equals(priFlagId)){
			
		}
		

		
		for(DimCrowd crowd : crowdList){
			
			if(crowd.getTypeId().equals(args[1])){
				crowd.getTags();
			}
			
			
		}
		
		// Only the first argument is null-checked; fewer than six arguments, or a null among
		// args[1..5], makes this step throw.
		String [] myArr=new String[6];
		myArr[0] = args[0].toString(); 
		myArr[1] = args[1].toString(); 
		myArr[2] = args[2].toString(); 
		myArr[3] = args[3].toString(); 
		myArr[4] = args[4].toString(); 
		myArr[5] = args[5].toString(); 
		
		forward(myArr);
		
	}

	@Override
	public void close() throws HiveException {

	}

}
