package com.ai.dmp.ci.identify.mr;

import com.ai.dmp.ci.identify.adapter.AbstractAdapter;

import java.io.IOException;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;

/**
 * 识别的Combiner：适配器的reduce输出，multipleOutputs为null
 */
public class CICombiner extends Reducer<Text, Text, Text, Text> {
	private AbstractAdapter adapter;

	/**
	 * Shared with CIReduce. Task JVMs do not see the driver's static CIMainParam, so it is rebuilt
	 * from main.args* first. Failures are wrapped because setup may only throw IOException or
	 * InterruptedException.
	 */
	static AbstractAdapter createAdapter(Reducer.Context context) throws IOException {
		CIMap.parseArgs(context.getConfiguration());
		try {
			return AbstractAdapter.getAdapter();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	@Override
	protected void setup(Context context) throws IOException, InterruptedException {
		adapter = createAdapter(context);
	}

	@Override
	protected void reduce(Text key, Iterable<Text> values, Context context) throws IOException, InterruptedException {
		try {
			// Null multipleOutputs means combiner output goes back through the context to the
			// reducer, never to table files.
			adapter.outputReduce(key, values, null, context);
		} catch (IOException e) {
			// IOException is rethrown as-is to avoid double wrapping.
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
}
