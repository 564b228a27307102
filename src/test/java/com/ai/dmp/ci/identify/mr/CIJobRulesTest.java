package com.ai.dmp.ci.identify.mr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.when;

import com.ai.dmp.ci.common.util.HdfsUtil;
import com.ai.dmp.ci.identify.adapter.adsl.DXYAdslApapter;
import com.ai.dmp.ci.identify.adapter.mobile.YdQingHaiMobileApapter;
import com.ai.dmp.ci.identify.adapter.output.adsl.AdslReduceOutput;
import com.ai.dmp.ci.identify.adapter.output.mobile.MobileMapOutput;
import com.ai.dmp.ci.identify.adapter.output.mobile.MobileReduceOutput;
import com.ai.dmp.ci.identify.bean.ContActionEntry;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.core.db.hdfs.AlterPartition;
import com.ai.dmp.ci.identify.core.matcher.synrule.UploadSynRule;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.hadoop.mapreduce.TaskAttemptID;
import org.apache.hadoop.mapreduce.lib.output.MultipleOutputs;
import org.junit.Test;
import org.mockito.stubbing.Answer;

public class CIJobRulesTest {
	/**
	 * Every test writes under this local directory. dropPartitionsReadsEveryStatement deletes it
	 * when it finishes.
	 */
	private static final String HOME = "/tmp/dmp_ci_rules_test/";

	private static void params(String base, String src) {
		// The run parameters are static in CIMainParam, so each test sets them before use. The
		// second argument is hive home and database, and src is the input root.
		CIMainParam.parseBaseArgs(new String[] { base, HOME + ",rules_test", src });
	}

	@Test
	@SuppressWarnings("unchecked")
	public void mapKeysReducePathsAndCombiner() throws Exception {
		params("yd,qinghai,mobile,2015041100,2015041101", "");
		// the outputs reuse their Text objects: record each write as it happens
		final List<String> writes = new ArrayList<String>();
		Answer<Object> record = inv -> {
			writes.add(Arrays.toString(inv.getArguments()));
			return null;
		};
		Mapper.Context mapContext = mock(Mapper.Context.class);
		doAnswer(record).when(mapContext).write(any(), any());
		Result result = new Result();
		result.set("s_phone_no", "139");
		result.set("hour_id", "2015041100");
		result.set("start_timestamp", "1000");
		result.set("app_id", "7");
		result.set("imei", "86");
		result.addContAction(new ContActionEntry("c1", "a1", "1", "kw", "5", null));
		new MobileMapOutput(new YdQingHaiMobileApapter()).output(result, mock(MultipleOutputs.class), mapContext);
		assertTrue(writes.toString(), writes.contains("[tags_cont_action\t139\t7\t\tc1\ta1\tkw\t1\t2015041100, 1000\t1000\t1]"));
		assertTrue(writes.contains("[user_imei\t139\timei\t86\t2015041100, 1]"));

		// combiner: no MultipleOutputs, the merged value goes back to the context
		writes.clear();
		Reducer.Context reduceContext = mock(Reducer.Context.class);
		doAnswer(record).when(reduceContext).write(any(), any());
		// The attempt id gives the file name suffix "attempt_local_0001_m_000000_0" seen in the
		// reduce paths.
		when(reduceContext.getTaskAttemptID()).thenReturn(new TaskAttemptID("local", 1, true, 0, 0));
		Text key = new Text("tags_cont_action\t139\t7\t\tc1\ta1\tkw\t1\t2015041100");
		// The merge takes the smallest first field, the largest second field and the sum of the
		// counts: min(1000, 400)=400, max(1000, 3000)=3000, 1+2=3.
		new MobileReduceOutput().output(key, Arrays.asList(new Text("1000\t1000\t1"), new Text("400\t3000\t2")), null, reduceContext);
		assertEquals(Arrays.asList("[" + key + ", 400\t3000\t3]"), writes);

		// reduce: key fields and duration, written under the partition of the hour
		writes.clear();
		MultipleOutputs<Text, Text> mos = mock(MultipleOutputs.class);
		doAnswer(record).when(mos).write(any(Text.class), any(), any(String.class));
		// The reduce drops the table prefix and hour from the key. Its value starts with the
		// duration 3000-400=2600, and it writes under the hour's partition path.
		new MobileReduceOutput().output(key, Arrays.asList(new Text("400\t3000\t3")), mos, reduceContext);
		// Switching the parameters to an adsl run changes the provider and province in the path.
		// The otags key tags_dsp_a goes to user_type=ad and sa_id=dsp_a.
		params("dxy,shandong,adsl,2015041100,2015041101", "");
		Text otags = new Text("tags_dsp_a\tadId\tAD1\tU1\t2015041100");
		new AdslReduceOutput().output(otags, Arrays.asList(new Text("400\t3000\t3")), mos, reduceContext);
		assertEquals(Arrays.asList("[139\t7\t\tc1\ta1\tkw\t1, 2600\t3000\t3, " + HOME
				+ "dmp_uc_tags_m_bh/provider=yd/province=qinghai/day_id=20150411/hour_id=2015041100/attempt_local_0001_m_000000_0]",
				"[AD1\tU1, 2600\t3000\t3, " + HOME
				+ "dmp_uc_otags_bh/provider=dxy/province=shandong/day_id=20150411/hour_id=2015041100/user_type=ad/sa_id=dsp_a/attempt_local_0001_m_000000_0]"),
				writes);

		// adsl combiner run twice: the counts are summed, not the partial records counted
		writes.clear();
		AdslReduceOutput adsl = new AdslReduceOutput();
		// The user counts are summed, 2+1=3. For the ad key the counts are also summed, while the
		// ip and time come from ip2, which is both the last value and the latest time.
		adsl.output(new Text("dmp_ci_user_bh\tAD1\timei\t86\t2015041100"), Arrays.asList(new Text("2"), new Text("1")), null, reduceContext);
		adsl.output(new Text("dmp_ci_ad_bh\tAD1\t2015041100"), Arrays.asList(new Text("ip1\t2\t20150411000100"),
				new Text("ip2\t1\t20150411000200")), null, reduceContext);
		assertEquals(Arrays.asList("[dmp_ci_user_bh\tAD1\timei\t86\t2015041100, 3]",
				"[dmp_ci_ad_bh\tAD1\t2015041100, ip2\t3\t20150411000200]"), writes);
	}

	@Test
	public void partitionerFixedRouting() {
		CIPartitioner partitioner = new CIPartitioner();
		// Full five-field user_imei and syn_rule keys go to fixed partitions 4 and 0 with 20
		// reducers. Other keys, and the short user_imei key with 10 reducers, are hashed.
		assertEquals(4, partitioner.getPartition(new Text("user_imei\t139\timei\t86\t2015041100"), new Text("1"), 20));
		assertEquals(0, partitioner.getPartition(new Text("syn_rule\ta\tb\tc\t2015041100"), new Text("1"), 20));
		Text tags = new Text("tags_cont_action\t139\t2015041100");
		// Masking with Integer.MAX_VALUE clears the sign bit, so a negative hashCode still gives
		// 0..n-1.
		assertEquals((tags.hashCode() & Integer.MAX_VALUE) % 20, partitioner.getPartition(tags, new Text("1"), 20));
		Text user = new Text("user_imei\t139");
		assertEquals((user.hashCode() & Integer.MAX_VALUE) % 10, partitioner.getPartition(user, new Text("1"), 10));
		// a user_ prefix outside the map is hashed
		Text other = new Text("user_other\t139");
		assertEquals((other.hashCode() & Integer.MAX_VALUE) % 20, partitioner.getPartition(other, new Text("1"), 20));
	}

	@Test
	public void adaptersInputPathsAndHourIds() throws Exception {
		FileSystem fs = FileSystem.get(new Configuration());
		String src = new File("examples/dpi/yd").getAbsolutePath() + "/";
		// Of the hours 2015041023 to 2015041102, only the hour 00 and 01 directories of 20150411
		// appear in the list.
		params("yd,qinghai,mobile,2015041023,2015041102", src);
		assertEquals(src + "month_id=201504/day_id=20150411/hour_id=2015041100/," + src
				+ "month_id=201504/day_id=20150411/hour_id=2015041101/", new YdQingHaiMobileApapter().getInputPath(fs));
		assertEquals("2015041101", new YdQingHaiMobileApapter().getHourIdByPath("file:/x/hour_id=2015041101/a.txt"));

		String dxy = new File("examples/dpi/dxy").getAbsolutePath();
		params("dxy,shandong,adsl,2015041100,2015041101", dxy + "/dpi-whitelist");
		// Sets the shandong ad ratio to 1. The map is static, so the entry stays for later tests.
		DimDmpConfParser.map.put("shandong_ad", 1f);
		assertEquals(dxy + "/dpi-whitelist/shandong/20150411/ad.2015041100.txt", new DXYAdslApapter().getInputPath(fs));
		// two hours of one day: the day's files are listed once
		params("dxy,shandong,adsl,2015041100,2015041102", dxy + "/dpi-whitelist");
		assertEquals(dxy + "/dpi-whitelist/shandong/20150411/ad.2015041100.txt", new DXYAdslApapter().getInputPath(fs));
		params("dxy,shandong,adsl,2015041101,2015041102", dxy + "/dpi-whitelist");
		// No ad file exists for hour 01, so the path list is empty.
		assertEquals("", new DXYAdslApapter().getInputPath(fs));
		// The hour comes from the file name, not the directory. A "_2" suffix or a dotted
		// directory name doesn't change it.
		assertEquals("2015041100", new DXYAdslApapter().getHourIdByPath("/d/click.2015041100_2.txt"));
		assertEquals("2015041100", new DXYAdslApapter().getHourIdByPath("file:/data/dpi.v2/click.2015041100.txt"));
	}

	@Test
	public void dimDmpConfSettings() throws Exception {
		params("dxy,shandong,adsl,2015041105,2015041106", "");
		HdfsUtil.writeFile(FileSystem.get(new Configuration()), HOME + "dim_adsl/dim_dmp_conf/dim_dmp_conf",
				"1\tDMP_CONF_DXY_CI_FILES\tshandong_click=0.25; bad ;shandong_ad=1\n"
						+ "2\tDMP_CONF_CI_PRINT_CONT_ACTION\tdxy_shandong_adsl=05\n"
						+ "3\tDMP_CONF_CI_IF_UPDATE_DIM_DMP_CONF\t1\n"
						+ "4\tDMP_CONF_CI_IF_SYN_RUILE\t0");
		DimDmpConfParser.parseLines(new Configuration());
		assertEquals(0.25f, DimDmpConfParser.map.get("shandong_click"), 0);
		assertEquals(1f, DimDmpConfParser.map.get("shandong_ad"), 0);
		assertTrue(DimDmpConfParser.DMP_CONF_CI_PRINT_CONT_ACTION);
		assertTrue(DimDmpConfParser.DMP_CONF_CI_IF_UPDATE_DIM_DMP_CONF);
		assertFalse(DimDmpConfParser.DMP_CONF_CI_IF_SYN_RUILE);
		// Reset, because the static flag would otherwise carry into other tests.
		DimDmpConfParser.DMP_CONF_CI_IF_UPDATE_DIM_DMP_CONF = false;
	}

	@Test
	public void synRuleUploadKeepsOldRulesWhenAFileCannotBeRead() throws Exception {
		params("yd,qinghai,mobile,2015041100,2015041101", "");
		FileSystem fs = FileSystem.get(new Configuration());
		// Each line holds rule key, rule data and hour id, separated by tabs.
		HdfsUtil.writeFile(fs, HOME + "dmp_ci_syn_rule_bh/day_id=20150411/part-r-00000",
				"mobile,dim_ci_rule_site,9\t9,b.com,c9,1.0,13\t2015041100\nmobile,dim_site,8\t8,b.com\t2015041100");
		String synAll = HOME + "dim_mobile/dim_ci_rule_syn_all/dim_ci_rule_syn_all";
		String site = HOME + "dim_mobile/dim_site/dim_site";
		HdfsUtil.writeFile(fs, synAll, "mobile,dim_ci_rule_site,7\t7,a.com,c7,1.0,13\t2015041000");
		HdfsUtil.writeFile(fs, site, "7\ta.com");
		// bytes that no longer match the file's checksum make the read fail
		Files.write(Paths.get(site), "7\ta.org".getBytes());
		// Allows the upload to rewrite dim_ci_rule_syn_all. It is reset after the second upload.
		DimDmpConfParser.DMP_CONF_CI_IF_UPDATE_DIM_CI_RULE_SYN_ALL = true;
		UploadSynRule.upload(fs, new Configuration());
		// The failed read leaves dim_site untouched, while syn_all still gets the new rule merged
		// with the old one.
		assertEquals("7\ta.org", new String(Files.readAllBytes(Paths.get(site))));
		String merged = new String(Files.readAllBytes(Paths.get(synAll)));
		assertTrue(merged, merged.contains("7,a.com") && merged.contains("9,b.com"));

		// Editing syn_all past its checksum makes it unreadable, so the second upload must leave
		// the file exactly as written here.
		Files.write(Paths.get(synAll), merged.replace("a.com", "a.org").getBytes());
		UploadSynRule.upload(fs, new Configuration());
		DimDmpConfParser.DMP_CONF_CI_IF_UPDATE_DIM_CI_RULE_SYN_ALL = false;
		assertEquals(merged.replace("a.com", "a.org"), new String(Files.readAllBytes(Paths.get(synAll))));
	}

	@Test
	public void dropPartitionsReadsEveryStatement() throws Exception {
		// The end hour is exclusive, so this run covers hours 00 and 01.
		params("dxy,shandong,adsl,2015041100,2015041102", "");
		String hour = HOME + "dmp_uc_tags_bh/provider=dxy/province=shandong/day_id=20150411/hour_id=";
		for (String dir : new String[] { "2015041100/user_type=ad", "2015041101/user_type=c_qq", "2015041102/user_type=ad" }) {
			new File(hour + dir).mkdirs();
		}
		AlterPartition.dropPartitions(FileSystem.get(new Configuration()), "dmp_uc_tags_bh");
		assertFalse(new File(hour + "2015041100/user_type=ad").exists());
		assertFalse(new File(hour + "2015041101/user_type=c_qq").exists());
		// hours outside the run are kept
		assertTrue(new File(hour + "2015041102/user_type=ad").exists());
		// Removes the shared directory, so no later run sees these files.
		FileUtils.deleteDirectory(new File(HOME));
	}
}
