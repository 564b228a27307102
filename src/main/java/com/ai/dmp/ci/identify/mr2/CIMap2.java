/*
 * Map phase of a second job; the input file path decides how each row is handled. Product-base
 * rows are keyed by value_type_id plus their first column and tagged "dmp_data_id_base". A uc_tags
 * row with at least ten fields goes through UcTagsMapService with the dim_value_type list; if
 * accepted, it is keyed by columns 6 and 5, tagged "dmp_uc_tags", and written with its hour and
 * user type appended. Rows from other paths are dropped. setup must run first: it stores the start
 * time, parses the job arguments into CIMainParam and loads dim_value_type from the distributed
 * cache. cleanup then adds the elapsed time to a counter.
 */
package com.ai.dmp.ci.identify.mr2;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.mr.CIMainParam;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;
import org.apache.hadoop.mapreduce.lib.output.MultipleOutputs;
import org.apache.log4j.Logger;

public class CIMap2  extends Mapper<Object, Text, Text, Text>{
	private static Logger log = Logger.getLogger(CIMap2.class);
	/**
	 * Filled once in setup and passed to the service for every uc_tags row.
	 */
	private List<DimValueType> valueTypeList = new ArrayList<DimValueType>();
	private String tab = "\t";
	
	UcTagsMapService ucTagsService;

	Job2ReduceOutPut job2OutPut;

	/**
	 * Opened in setup and closed in cleanup; map itself writes only through the context.
	 */
	private MultipleOutputs<Text, Text> multipleOutputs;

	/**
	 * Static and set in setup; cleanup reads the start time back from it.
	 */
	public static Configuration conf = null;

	@Override
	public void map(Object key, Text value, Context context)
			throws IOException, InterruptedException {
		try {
			String st = value.toString();
			// The -1 limit keeps trailing empty columns, so column counts stay fixed.
			String[] arr = st.split("\t",-1);
			String filePath = ((FileSplit) context.getInputSplit()).getPath().toString();
			if (filePath.contains("dmp_data_product_base")) {   //商品表
				if (arr.length < 2) return;
				// Both values come from the file path, not from the row.
				String value_type_id = StringUtil.getValueByPath(filePath, "value_type_id");
				String top_domain = StringUtil.getValueByPath(filePath, "top_domain");
				Text k1 = new Text();
				Text v1 = new Text();
				
				k1.set(value_type_id+"\t"+arr[0]);
				StringBuilder sb = new StringBuilder();
				sb.append("dmp_data_id_base").append(tab);
				// Row "p1\tname" with value_type_id "3" and top_domain "d" gives
				// "dmp_data_id_base\tp1\tname\t3\td".
				sb.append(arr[0]).append(tab).append(arr[1]).append(tab).append(value_type_id).append(tab).append(top_domain);
				v1.set(sb.toString());
				
				context.write(k1, v1);
			} else if (filePath.contains("dmp_uc_tags")){                  //标签表
				String hourId = StringUtil.getHourIdByPath(filePath);
				if (arr.length < 10) return;
  				// Only the first ten columns feed the bean; the full row st is still written
  				// unchanged below.
  				DmpUcTags ucTags = new DmpUcTags(arr[0], arr[1], arr[2], arr[3], arr[4], arr[5], arr[6], arr[7], arr[8], arr[9]);
				String userType = "";
				// adsl reads the user type from the path, mobile uses a constant, and any other
				// nettype leaves it empty.
				if ("adsl".equals(CIMainParam.nettype)) {
					userType = StringUtil.getValueByPath(filePath, "user_type");
				} else if ("mobile".equals(CIMainParam.nettype)) {
					userType = "mobile";
				}
				
				ucTags.setUserType(userType);
				ucTags.setHourId(hourId);
				// A null result means the service rejected the row, so nothing is written.
				DmpUcTags ut = ucTagsService.getDmpUcTags(ucTags, valueTypeList);
				if (ut != null) {
					Text k1 = new Text();
					Text v1 = new Text();
					
					k1.set(arr[6]+"\t"+arr[5]);
					StringBuilder sb = new StringBuilder();
					sb.append("dmp_uc_tags").append(tab);
					sb.append(st).append(tab);
					sb.append(hourId).append(tab).append(userType);
					v1.set(sb.toString());
					
					context.write(k1, v1);
				}

			} else {
				return;
			}
		} catch(Exception e) {
			log.info("异常的数据:" + value.toString());
			log.error(e.getMessage(), e);
		}
	}

	@Override
	protected void cleanup(Context context) throws IOException,
			InterruptedException {
		if (multipleOutputs != null)
			multipleOutputs.close();
		Long time = System.currentTimeMillis();
		// This value was set in setup; if it is missing, Long.valueOf throws.
		String begin = conf.get("ci.job2.map.starttime");
		context.getCounter("Time", "ci.job2.map.totalTime").increment(time - Long.valueOf(begin));
	}

	public void setup(Context context) throws IOException,
			InterruptedException {
		conf = context.getConfiguration();
		Long start = System.currentTimeMillis();
		conf.set("ci.job2.map.starttime", start.toString());
		// 解析传入参数
		try {
			String args0 = conf.get("main.args0");
			String args1 = conf.get("main.args1");
			log.info("get main.args0 : " + args0);
			log.info("get main.args1 : " + args1);

			String args2 = conf.get("main.args2");
			// Missing third and fourth arguments default to "", while the first two are passed on
			// even when null.
			if (args2 == null) {
				args2 = "";
			}
			log.info("get main.args2 : " + args2);

			String args3 = conf.get("main.args3");
			if (args3 == null) {
				args3 = "";
			}
			log.info("get main.args3 : " + args3);

			String[] args = new String[] { args0, args1, args2, args3 };
			CIMainParam.parseBaseArgs(args);
		} catch(Exception e) {
			log.error("CIMap类中的setup方法有错误！程序异常结束！");
			// A parse failure ends the whole task JVM instead of continuing with unset parameters.
			System.exit(1);
		}
		multipleOutputs = new MultipleOutputs<Text, Text>(context);
		ucTagsService = new UcTagsMapService();
		// 读入dim_value_type表
		Path[] uris = DistributedCache.getLocalCacheFiles(conf);
		for (int i = 0; i < uris.length; i++) {
			FileReader fr = new FileReader(uris[i].toUri().getPath());
			BufferedReader br = new BufferedReader(fr);
			String tempString = null;
			// Only the cache file named dim_value_type is parsed; any other file is opened and
			// closed unread.
			if (uris[i].getName().equals("dim_value_type")) {
				while ((tempString = br.readLine()) != null) {
					try {
						String[] temp = tempString.split("\t");
						// A rule needs exactly three tab-separated fields, with the first and
						// third parsed as integers; a non-numeric field throws, and that rule is
						// logged and skipped.
						if(temp.length==3){
							DimValueType vt = new DimValueType(Integer.parseInt(temp[0]),temp[1],Integer.parseInt(temp[2]));
							valueTypeList.add(vt);
						}
					} catch(Exception e) {
						e.printStackTrace();
						log.error("异常的规则:" + tempString);
					}
				}
			}
			br.close();
			fr.close();

		}

		long end = System.currentTimeMillis();
		// Records the time setup spent loading configuration under the "MapConf" counter.
		context.getCounter("Time", "MapConf").increment(end - start);
	}

}
