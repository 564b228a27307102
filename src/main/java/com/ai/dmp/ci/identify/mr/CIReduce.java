package com.ai.dmp.ci.identify.mr;

import com.ai.dmp.ci.identify.adapter.AbstractAdapter;

import java.io.IOException;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.hadoop.mapreduce.lib.output.MultipleOutputs;

/**
 * 识别的Reducer：由适配器把汇总结果写到各表的分区
 */
public class CIReduce extends Reducer<Text, Text, Text, Text> {
	private AbstractAdapter adapter;
	private MultipleOutputs<Text, Text> multipleOutputs;

	@Override
	protected void setup(Context context) throws IOException, InterruptedException {
		// Reuses the combiner's setup to rebuild CIMainParam in this JVM.
		adapter = CICombiner.createAdapter(context);
		multipleOutputs = new MultipleOutputs<Text, Text>(context);
	}

	@Override
	protected void reduce(Text key, Iterable<Text> values, Context context) throws IOException, InterruptedException {
		try {
			// Unlike the combiner, this passes multipleOutputs, so rows reach the table
			// partitions.
			adapter.outputReduce(key, values, multipleOutputs, context);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	@Override
	protected void cleanup(Context context) throws IOException, InterruptedException {
		// Close is required to flush the partition files.
		multipleOutputs.close();
	}
}
