package com.ai.dmp.ci.identify.mr2;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.mr.CIMain;
import com.ai.dmp.ci.identify.mr.CIMainParam;

import java.net.URI;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.log4j.Logger;

/**
 * 深度标签：用户标签关联商品表(dmp_data_product_base)，输出商品的标准标签
 * 参数同CIMain：args[0] provider,province,nettype,startHourId,endHourId；args[1] hiveHome,hiveDatabase
 */
public class CIMain2 {
	private static Logger log = Logger.getLogger(CIMain2.class);

	public static void main(String[] args) throws Exception {
		if (!run(args)) {
			System.exit(1);
		}
	}

	public static boolean run(String[] args) throws Exception {
		// Same argument parsing, main.args* copying and database creation as CIMain.
		Configuration conf = CIMain.prepare(args);
		FileSystem fs = FileSystem.get(conf);
		TableUtil.createTables(fs, null);
		TableUtil.dropTablePartitions(fs, null);
		String inputPath = TableUtil.getInputPath(fs);
		// Missing input counts as success, and no job is submitted.
		if (StringUtil.isEmpty(inputPath)) {
			log.warn("没有输入数据！");
			return true;
		}
		// Added before Job.getInstance, which copies conf. A cache file added to conf after that
		// would not reach the tasks.
		DistributedCache.addCacheFile(new URI(CIMainParam.hiveHome + "dim_" + CIMainParam.nettype + "/dim_value_type/dim_value_type"), conf);

		Job job = Job.getInstance(conf, "ci2_" + CIMainParam.provider + "_" + CIMainParam.province + "_"
				+ CIMainParam.nettype + "_" + CIMainParam.startHourId);
		job.setJarByClass(CIMain2.class);
		FileInputFormat.addInputPaths(job, inputPath);
		job.setMapperClass(CIMap2.class);
		job.setReducerClass(CIReduce2.class);
		job.setPartitionerClass(CIPartitioner2.class);
		if (!CIMain.waitForJob(job, fs)) {
			log.error("深度标签作业失败！");
			return false;
		}
		// Partitions are registered only after the job succeeds.
		TableUtil.createTablePartitions();
		return true;
	}
}
