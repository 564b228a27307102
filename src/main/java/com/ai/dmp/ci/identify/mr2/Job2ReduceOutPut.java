/*
 * Writes joined tag rows as tab-separated lines into Hive-style partition directories through
 * MultipleOutputs. The constructor copies the output root, provider, province, net type and day
 * from CIMainParam, so CIMainParam must already be parsed. printDmpUcTags picks the table by user
 * type, builds the path with getPath and writes the line as the key with an empty value.
 */
package com.ai.dmp.ci.identify.mr2;

import com.ai.dmp.ci.identify.mr.CIMainParam;

import java.io.IOException;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.hadoop.mapreduce.lib.output.MultipleOutputs;
import org.apache.log4j.Logger;

public class Job2ReduceOutPut {
	private static Logger log = Logger.getLogger(Job2ReduceOutPut.class);
	private String hiveHome;
	private String hiveDatabase;
	private String provider;
	private String province;
	private String netType;
	private String dayId;
	private Reducer.Context context;
	

	private MultipleOutputs<Text, Text> multipleOutputs;
	
	public void printDmpUcTags(DmpUcTags bean) throws IOException, InterruptedException {
        if (bean == null) {
            return;
        }
        String tableName = "";
        String userType = bean.getUserType();
        // Only user type "mobile" goes to the mobile table; any other value, null included, goes
        // to dmp_uc_deeptags_bh.
        if ("mobile".equals(userType)) {
            tableName = "dmp_uc_deeptags_m_bh";
        } else {
            tableName = "dmp_uc_deeptags_bh";
        }
        String path = getPath(tableName, bean);
        StringBuilder sb = new StringBuilder();
        // Ten columns, each followed by a tab, so every line ends with a trailing tab.
        sb.append(bean.getMixUid()).append("\t");  
        sb.append(bean.getAppId()).append("\t");
        sb.append(bean.getSiteId()).append("\t");
        sb.append(bean.getContId()).append("\t");
        sb.append(bean.getActionId()).append("\t");        
        sb.append(bean.getValue()).append("\t");
        sb.append(bean.getValueTypeId()).append("\t");
        sb.append(bean.getDuration()).append("\t");
        sb.append(bean.getLastTimestamp()).append("\t");
        sb.append(bean.getCount()).append("\t");
        try {           
            // MultipleOutputs takes path as the base output name for this record, so each distinct
            // partition path gets its own output files.
            multipleOutputs.write(new Text(sb.toString()), new Text(""), path);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw e;
        }
    
    }
	public Job2ReduceOutPut() {

	}

	public Job2ReduceOutPut(Reducer.Context context,
			MultipleOutputs<Text, Text> multipleOutputs) {
		this.hiveHome = CIMainParam.hiveHome;// 输出路径
		this.provider = CIMainParam.provider;
		this.province = CIMainParam.province;
		this.netType = CIMainParam.nettype;
		// Keeps the first eight characters of startHourId; an hour id shorter than eight
		// characters throws here.
		this.dayId = CIMainParam.startHourId.substring(0,8);
		this.context = context;
		this.multipleOutputs = multipleOutputs;

	}

	public String getPath(String tableName, DmpUcTags bean) {
		StringBuilder sb = new StringBuilder();
		sb.append(hiveHome).append("/").append(tableName);
		sb.append("/").append("provider=").append(provider);
		sb.append("/").append("province=").append(province);
		sb.append("/").append("day_id=").append(dayId);
		sb.append("/").append("hour_id=").append(bean.getHourId());
		// Mobile rows have no user_type level; other rows give, for example,
		// hiveHome/dmp_uc_deeptags_bh/provider=P/province=Q/day_id=D/hour_id=H/user_type=ad/<attempt
		// id>.
		if(!"mobile".equals(bean.getUserType())){
		    sb.append("/").append("user_type=").append(bean.getUserType());
		}		
		// Ending with the task attempt id gives each attempt its own directory.
		sb.append("/").append(context.getTaskAttemptID());
		return sb.toString();
	}
	
}
