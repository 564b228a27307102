package com.ai.dmp.ci.identify.adapter.adsl;

import com.ai.dmp.ci.identify.adapter.AbstractAdapter;
import com.ai.dmp.ci.identify.adapter.output.AbstractMapOutput;
import com.ai.dmp.ci.identify.adapter.output.AbstractReduceOutput;
import com.ai.dmp.ci.identify.adapter.output.adsl.AdslMapOutput;
import com.ai.dmp.ci.identify.adapter.output.adsl.AdslReduceOutput;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.conf.Config;
import com.ai.dmp.ci.identify.core.db.hdfs.AlterPartition;
import com.ai.dmp.ci.identify.core.db.hdfs.CreateTable;

import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.hadoop.mapreduce.lib.output.MultipleOutputs;

/**
 * 固网适配器：输出固网的表
 */
public abstract class AbstractAdslAdapter extends AbstractAdapter {
	/**
	 * All nine tables share the create, drop-partition and add-partition handling below.
	 */
	private static String[] tableNames = { "dmp_ci_bh", "dmp_ci_track_bh", "dmp_uc_tags_bh", "dmp_uc_otags_bh",
			"dmp_ci_user_bh", "dmp_ci_url_bh", "dmp_ci_ad_bh", "dmp_ci_ad_ip_bh", "dmp_ci_syn_rule_bh" };
	/**
	 * The map output gets this adapter so it can call isOutputExampleData for each record.
	 */
	private AbstractMapOutput mapOutput = new AdslMapOutput(this);
	private AbstractReduceOutput reduceOutput = new AdslReduceOutput();

	@Override
	public void createTables(FileSystem fs) throws Exception {
		// When if.create.tables is false, the DPI example table is skipped as well, because super
		// is not reached.
		if (!Config.getBoolean("if.create.tables"))
			return;
		super.createTables(fs);
		CreateTable.createTable(fs, tableNames);
	}

	@Override
	public void dropTablePartitions(FileSystem fs) throws Exception {
		// Dropping partitions is not gated by if.create.tables, unlike creating them.
		super.dropTablePartitions(fs);
		AlterPartition.dropPartitions(fs, tableNames);
	}

	@Override
	public void createTablePartitions() throws Exception {
		if (!Config.getBoolean("if.create.tables"))
			return;
		super.createTablePartitions();
		AlterPartition.createPartitions(tableNames);
	}

	@Override
	public void outputMap(Result result, MultipleOutputs<Text, Text> multipleOutputs, Mapper.Context context)
			throws Exception {
		mapOutput.output(result, multipleOutputs, context);
	}

	@Override
	public void outputReduce(Text key, Iterable<Text> values, MultipleOutputs<Text, Text> multipleOutputs,
			Reducer.Context context) throws Exception {
		reduceOutput.output(key, values, multipleOutputs, context);
	}
}
