/*
 * Loads crowd definitions and UA keyword rows through CrowdPersistence and, for crowds of type
 * "d", swaps a tag string equal to a keyword for that keyword's id as text; initCrowdList keeps
 * the list in a field and returns it.
 */
package com.ai.hive.udf.crowd;

import com.ai.Entry.DimCrowd;
import com.ai.Entry.DimUaKW;

import java.util.List;

public class CrowdService {

	CrowdPersistence cp = new CrowdPersistence();
	List <DimCrowd> crowdList;
	
	public void ProCrowd(List <DimCrowd> crowdList , String[] cells){
		
		
		
	}
	
	
	/**
	 * 初始化人群包，把人群替换为int类型
	 * @return
	 */
	public List <DimCrowd>  initCrowdList(){
		
		crowdList = cp.getAllDimCrowd();
		List <DimUaKW> kwList = cp.getAllDimUAKW();
		
		for(DimCrowd crowd : crowdList){
			for(DimUaKW kw : kwList){
				if("d".equals(crowd.getTypeId()))
				if(crowd.getTags().equals(kw.getKw())){
					crowd.setTags(String.valueOf(kw.getId()));
				}
			}
		}
		
		
		return crowdList;
	}
	
	
	
}
