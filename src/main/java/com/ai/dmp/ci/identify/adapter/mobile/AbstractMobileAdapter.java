/*
 * Base class for mobile-data adapters. It adds a fixed set of *_bh tables to the tables and
 * partitions handled by AbstractAdapter, and it sends map and reduce output to MobileMapOutput and
 * MobileReduceOutput. createTables and createTablePartitions do nothing unless if.create.tables is
 * true, but dropTablePartitions runs regardless of that flag. The same eight table names appear in
 * all three table methods, so a change to the list must be made in each one.
 */
package com.ai.dmp.ci.identify.adapter.mobile;

import com.ai.dmp.ci.identify.adapter.AbstractAdapter;
import com.ai.dmp.ci.identify.adapter.output.AbstractMapOutput;
import com.ai.dmp.ci.identify.adapter.output.AbstractReduceOutput;
import com.ai.dmp.ci.identify.adapter.output.mobile.MobileMapOutput;
import com.ai.dmp.ci.identify.adapter.output.mobile.MobileReduceOutput;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.conf.Config;
import com.ai.dmp.ci.identify.core.db.hdfs.AlterPartition;
import com.ai.dmp.ci.identify.core.db.hdfs.CreateTable;

import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.hadoop.mapreduce.lib.output.MultipleOutputs;

public abstract class AbstractMobileAdapter extends AbstractAdapter
{
	// 移动数据输出类型
	private AbstractMapOutput mapOutput = new MobileMapOutput(this);

	private AbstractReduceOutput reduceOutput = new MobileReduceOutput();

	@Override
	public void createTables(FileSystem fs) throws Exception
	{
		boolean flag = Config.getBoolean("if.create.tables");
		if (!flag)
			return;
		// The base tables are created before the mobile ones.
		super.createTables(fs);
		CreateTable.createTable(fs, "dmp_mn_kpi_bh", "dmp_ci_track_m_bh", "dmp_uc_tags_m_bh", "dmp_uc_otags_m_bh", "dmp_ci_user_m_bh",
				"dmp_ci_m_bh", "dmp_ci_url_m_bh", "dmp_ci_syn_rule_bh");
	}

	@Override
	public void dropTablePartitions(FileSystem fs) throws Exception
	{
		// Unlike createTables, this method is not gated by if.create.tables.
		super.dropTablePartitions(fs);
		AlterPartition.dropPartitions(fs, "dmp_mn_kpi_bh", "dmp_ci_track_m_bh", "dmp_uc_tags_m_bh", "dmp_uc_otags_m_bh", "dmp_ci_user_m_bh",
				"dmp_ci_m_bh", "dmp_ci_url_m_bh", "dmp_ci_syn_rule_bh");
	}

	@Override
	public void outputMap(Result result, MultipleOutputs<Text, Text> multipleOutputs, Mapper.Context context)
			throws Exception
	{
		mapOutput.output(result, multipleOutputs, context);
	}

	@Override
	public void outputReduce(Text key, Iterable<Text> values, MultipleOutputs<Text, Text> multipleOutputs,
			Reducer.Context context) throws Exception
	{
		reduceOutput.output(key, values, multipleOutputs, context);
	}

	@Override
	public void createTablePartitions() throws Exception
	{
		boolean flag = Config.getBoolean("if.create.tables");
		if (!flag)
			return;
		// The base partitions are created before the mobile ones.
		super.createTablePartitions();
		AlterPartition.createPartitions("dmp_mn_kpi_bh", "dmp_ci_track_m_bh", "dmp_uc_tags_m_bh", "dmp_uc_otags_m_bh", "dmp_ci_user_m_bh",
				"dmp_ci_m_bh", "dmp_ci_url_m_bh", "dmp_ci_syn_rule_bh");
	}
}
