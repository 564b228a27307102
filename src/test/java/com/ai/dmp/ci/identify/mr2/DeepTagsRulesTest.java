package com.ai.dmp.ci.identify.mr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.ai.dmp.ci.identify.mr.CIMainParam;

import java.io.IOException;
import java.util.Arrays;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Counter;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.hadoop.mapreduce.lib.output.MultipleOutputs;
import org.junit.Test;

public class DeepTagsRulesTest {

	/**
	 * Builds a tag whose seventh argument is the value type id under test; the other fields are
	 * fixed.
	 */
	private static DmpUcTags tags(String valueTypeId) {
		return new DmpUcTags("139", "", "", "c1", "a1", "v", valueTypeId, "0", "1000", "1");
	}

	@Test
	public void onlyValueTypesHandledByWayOne() {
		UcTagsMapService service = new UcTagsMapService();
		DmpUcTags tag = tags("2");
		// A tag comes back only when its value type id matches a DimValueType whose third field is
		// 1. The "02" case shows ids are compared as text, so "02" does not match 2.
		assertSame(tag, service.getDmpUcTags(tag, Arrays.asList(new DimValueType(1, "a", 1), new DimValueType(2, "b", 1))));
		assertNull(service.getDmpUcTags(tags("3"), Arrays.asList(new DimValueType(3, "c", 2))));
		assertNull(service.getDmpUcTags(tags("02"), Arrays.asList(new DimValueType(2, "b", 1))));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void reduceWritesTagsOnlyWithTheirBaseRecord() throws Exception {
		CIReduce2 reduce = new CIReduce2();
		reduce.job2ReduceOutPut = mock(Job2ReduceOutPut.class);
		Reducer.Context context = mock(Reducer.Context.class);
		// Reduce asks the context for counters, so each request gets a mock Counter to increment.
		when(context.getCounter(any(String.class), any(String.class))).thenReturn(mock(Counter.class));
		Text tag = new Text("dmp_uc_tags\t139\t\t\tc1\ta1\tv\t2\t0\t1000\t1\t2015041100\tmobile");
		// A tag with no dmp_data_id_base record under the same key is not written.
		reduce.reduce(new Text("2\tv"), Arrays.asList(tag), context);
		verify(reduce.job2ReduceOutPut, never()).printDmpUcTags(any());

		reduce.reduce(new Text("2\tv"), Arrays.asList(new Text(tag), new Text("dmp_data_id_base\tv\t数码\t2\tjd.com")), context);
		org.mockito.ArgumentCaptor<DmpUcTags> written = org.mockito.ArgumentCaptor.forClass(DmpUcTags.class);
		verify(reduce.job2ReduceOutPut).printDmpUcTags(written.capture());
		// The written tag takes its value from the base record ("数码") and keeps its own hour id
		// from the tag line.
		assertEquals("数码", written.getValue().getValue());
		assertEquals("2015041100", written.getValue().getHourId());

		// an empty user type and an empty top domain are trailing fields, still read
		reduce.job2ReduceOutPut = mock(Job2ReduceOutPut.class);
		reduce.reduce(new Text("2\tv"), Arrays.asList(new Text("dmp_uc_tags\t139\t\t\tc1\ta1\tv\t2\t0\t1000\t1\t2015041100\t"),
				new Text("dmp_data_id_base\tv\t数码\t2\t")), context);
		verify(reduce.job2ReduceOutPut).printDmpUcTags(any());

		// a failed write fails the task
		CIMainParam.parseBaseArgs(new String[] { "dxy,shandong,adsl,2015041100,2015041101", "/tmp/x/,db" });
		MultipleOutputs<Text, Text> mos = mock(MultipleOutputs.class);
		// Every write through MultipleOutputs throws, so the real Job2ReduceOutPut meets an
		// IOException on the first record.
		doThrow(new IOException("disk full")).when(mos).write(any(Text.class), any(Text.class), any(String.class));
		reduce.job2ReduceOutPut = new Job2ReduceOutPut(context, mos);
		try {
			reduce.reduce(new Text("2\tv"), Arrays.asList(new Text(tag), new Text("dmp_data_id_base\tv\t数码\t2\tjd.com")), context);
			// Reaching here means reduce swallowed the write error.
			fail();
		} catch (IOException e) {
			assertEquals("disk full", e.getMessage());
		}
	}
}
