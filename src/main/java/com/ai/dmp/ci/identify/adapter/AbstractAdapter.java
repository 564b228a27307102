package com.ai.dmp.ci.identify.adapter;

import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.conf.Config;
import com.ai.dmp.ci.identify.core.db.hdfs.AlterPartition;
import com.ai.dmp.ci.identify.core.db.hdfs.CreateTable;
import com.ai.dmp.ci.identify.mr.CIMainParam;

import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.hadoop.mapreduce.lib.output.MultipleOutputs;

/**
 * 数据源适配器：输入路径、记录的预处理和输出。由配置 adapter.<provider>_<province>_<nettype> 指定
 */
public abstract class AbstractAdapter {
	private static String dpiExampleTableName = "dmp_dpi_example";
	// DPI数据的源目录（运行参数args[2]）
	protected String srcBasePath = CIMainParam.srcBasePath;

	/**
	 * 按运行参数的provider、province、nettype创建适配器
	 */
	public static AbstractAdapter getAdapter() throws Exception {
		// Example: provider a, province b and nettype c give the key adapter.a_b_c.
		String key = "adapter." + CIMainParam.provider + "_" + CIMainParam.province + "_" + CIMainParam.nettype;
		String className = Config.getString(key);
		if (className == null) {
			throw new IllegalArgumentException("没有配置适配器:" + key);
		}
		// The configured class needs a public no-arg constructor and must extend AbstractAdapter,
		// or the cast throws ClassCastException.
		return (AbstractAdapter) Class.forName(className.trim()).newInstance();
	}

	/**
	 * The base class handles only the DPI example table; subclasses call super and then add their
	 * own tables.
	 */
	public void createTables(FileSystem fs) throws Exception {
		if (Config.isOutputDpiExampleData) {
			CreateTable.createTableDpiExample(fs, dpiExampleTableName);
		}
	}

	public void dropTablePartitions(FileSystem fs) throws Exception {
		if (Config.isOutputDpiExampleData) {
			AlterPartition.dropPartitionsDpiExample(fs);
		}
	}

	public void createTablePartitions() throws Exception {
		if (Config.isOutputDpiExampleData) {
			AlterPartition.createPartitionsDpiExample();
		}
	}

	/**
	 * map的输入路径，多个以,分隔
	 */
	public abstract String getInputPath(FileSystem fs) throws Exception;

	public abstract String getHourIdByPath(String filePath) throws Exception;

	/**
	 * 解析URL之前的处理
	 */
	public abstract void handleBeforeDC(Result result) throws Exception;

	/**
	 * 匹配之前的处理
	 */
	public abstract void preHandleMatcher(Result result) throws Exception;

	/**
	 * 是否输出到DPI样例表
	 */
	public abstract boolean isOutputExampleData(Result result);

	public abstract void outputMap(Result result, MultipleOutputs<Text, Text> multipleOutputs, Mapper.Context context)
			throws Exception;

	/**
	 * multipleOutputs为null时为combiner
	 */
	public abstract void outputReduce(Text key, Iterable<Text> values, MultipleOutputs<Text, Text> multipleOutputs,
			Reducer.Context context) throws Exception;
}
