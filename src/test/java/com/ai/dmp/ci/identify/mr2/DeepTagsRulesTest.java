package com.ai.dmp.ci.identify.mr2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Arrays;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Counter;
import org.apache.hadoop.mapreduce.Reducer;
import org.junit.Test;

public class DeepTagsRulesTest {

	private static DmpUcTags tags(String valueTypeId) {
		return new DmpUcTags("139", "", "", "c1", "a1", "v", valueTypeId, "0", "1000", "1");
	}

	@Test
	public void onlyValueTypesHandledByWayOne() {
		UcTagsMapService service = new UcTagsMapService();
		DmpUcTags tag = tags("2");
		assertSame(tag, service.getDmpUcTags(tag, Arrays.asList(new DimValueType(1, "a", 1), new DimValueType(2, "b", 1))));
		assertNull(service.getDmpUcTags(tags("3"), Arrays.asList(new DimValueType(3, "c", 2))));
		assertNull(service.getDmpUcTags(tags("02"), Arrays.asList(new DimValueType(2, "b", 1))));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void reduceWritesTagsOnlyWithTheirBaseRecord() throws Exception {
		CIReduce2 reduce = new CIReduce2();
		reduce.job2ReduceOutPut = mock(Job2ReduceOupPut.class);
		Reducer.Context context = mock(Reducer.Context.class);
		when(context.getCounter(any(String.class), any(String.class))).thenReturn(mock(Counter.class));
		Text tag = new Text("dmp_uc_tags\t139\t\t\tc1\ta1\tv\t2\t0\t1000\t1\t2015041100\tmobile");
		reduce.reduce(new Text("2\tv"), Arrays.asList(tag), context);
		verify(reduce.job2ReduceOutPut, never()).printDmpUcTags(any());

		reduce.reduce(new Text("2\tv"), Arrays.asList(new Text(tag), new Text("dmp_data_id_base\tv\t数码\t2\tjd.com")), context);
		org.mockito.ArgumentCaptor<DmpUcTags> written = org.mockito.ArgumentCaptor.forClass(DmpUcTags.class);
		verify(reduce.job2ReduceOutPut).printDmpUcTags(written.capture());
		assertEquals("数码", written.getValue().getValue());
		assertEquals("2015041100", written.getValue().getHourId());
	}
}
