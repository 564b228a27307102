package com.ai.dmp.ci.identify.mr;

import com.ai.dmp.ci.common.util.HiveUtil;
import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.adapter.AbstractAdapter;
import com.ai.dmp.ci.identify.conf.Config;
import com.ai.dmp.ci.identify.core.db.hdfs.LoadRuleFromHdfs;
import com.ai.dmp.ci.identify.core.matcher.synrule.UploadSynRule;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.LazyOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.TextOutputFormat;
import org.apache.log4j.Logger;

/**
 * 识别的MapReduce程序
 * args[0]: provider,province,nettype,startHourId,endHourId
 * args[1]: hiveHome,hiveDatabase
 * args[2]: DPI数据的源目录
 */
public class CIMain {
	private static Logger log = Logger.getLogger(CIMain.class);

	public static void main(String[] args) throws Exception {
		if (!run(args)) {
			System.exit(1);
		}
	}

	public static boolean run(String[] args) throws Exception {
		Configuration conf = prepare(args);
		FileSystem fs = FileSystem.get(conf);
		// Set in the driver so rule loading in this JVM can read HDFS with the job's
		// configuration.
		CIMap.conf = conf;
		if (Config.isRuleDbHdfs() || Config.isLoadRuleFromMysqlToHdfs()) {
			new LoadRuleFromHdfs().execute(conf, CIMainParam.hiveHome);
		}
		// Rules and conf lines must be loaded before getAdapter, which the adapter setup below
		// depends on.
		DimDmpConfParser.parseLines(conf);
		AbstractAdapter adapter = AbstractAdapter.getAdapter();
		// Tables are created and this run's partitions dropped before the job writes. Partitions
		// are registered only after the job succeeds.
		adapter.createTables(fs);
		adapter.dropTablePartitions(fs);
		String inputPath = adapter.getInputPath(fs);
		// Missing input counts as success. No job is submitted and no partitions are added.
		if (StringUtil.isEmpty(inputPath)) {
			log.warn("没有输入数据！");
			return true;
		}

		// The job name also names the temporary output directory. Two runs with the same arguments
		// therefore share that directory.
		Job job = Job.getInstance(conf, "ci_" + CIMainParam.provider + "_" + CIMainParam.province + "_"
				+ CIMainParam.nettype + "_" + CIMainParam.startHourId);
		job.setJarByClass(CIMain.class);
		FileInputFormat.addInputPaths(job, inputPath);
		job.setMapperClass(CIMap.class);
		job.setCombinerClass(CICombiner.class);
		job.setReducerClass(CIReduce.class);
		job.setPartitionerClass(CIPartitioner.class);
		if (!waitForJob(job, fs)) {
			log.error("识别作业失败！");
			return false;
		}
		adapter.createTablePartitions();
		// Runs only after a successful job.
		UploadSynRule.upload(fs, conf);
		return true;
	}

	/**
	 * 解析运行参数，作为 main.args0.. 交给任务；Hive库不存在时以hiveHome为目录创建
	 */
	public static Configuration prepare(String[] args) throws Exception {
		// Must run first, because hiveDatabase and hiveHome are used below.
		CIMainParam.parseBaseArgs(args);
		Configuration conf = new Configuration();
		for (int i = 0; i < args.length; i++) {
			// Every argument is copied into the job configuration so tasks can rebuild CIMainParam
			// through CIMap.parseArgs.
			conf.set("main.args" + i, args[i]);
		}
		// The database name and location are inserted into the HiveQL text as given.
		HiveUtil.exec("create database if not exists " + CIMainParam.hiveDatabase + " location '" + CIMainParam.hiveHome + "'");
		return conf;
	}

	/**
	 * 运行作业。结果由MultipleOutputs写到各表分区，作业本身的输出目录用完即删
	 */
	public static boolean waitForJob(Job job, FileSystem fs) throws Exception {
		job.setOutputKeyClass(Text.class);
		job.setOutputValueClass(Text.class);
		// LazyOutputFormat creates no empty part files when nothing is written through the
		// context, since the data goes through MultipleOutputs.
		LazyOutputFormat.setOutputFormatClass(job, TextOutputFormat.class);
		// hiveHome is expected to end with '/'.
		Path outputPath = new Path(CIMainParam.hiveHome + "tmp_ci_output/" + job.getJobName());
		// Deleted first because FileOutputFormat rejects an output directory that already exists.
		fs.delete(outputPath, true);
		FileOutputFormat.setOutputPath(job, outputPath);
		boolean success = job.waitForCompletion(true);
		// Deleted whether or not the job succeeded.
		fs.delete(outputPath, true);
		return success;
	}
}
