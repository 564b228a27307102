package com.ai.dmp.ci.identify.mr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ai.dmp.ci.common.util.HiveUtil;
import com.ai.dmp.ci.identify.core.db.hdfs.AlterPartition;
import com.ai.dmp.ci.identify.core.db.hdfs.CreateTable;
import com.ai.dmp.ci.identify.mr2.CIMain2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the CI job through CIMain on examples/dpi in a temporary hiveHome: a mobile run over two
 * hours, an adsl run, then the mobile run again (it reads the rule synced by the first run).
 */
public class CIMainTest {
	static final String BASE = "/tmp/dmp_ci_test/";
	static final String HIVE_HOME = BASE + "hive/";
	/**
	 * Provider, province, network, then start and end hour, with the end exclusive so hours 00 and
	 * 01 run. Next come hive home and database, then the input roots separated by commas.
	 */
	static final String[] MOBILE = { "yd,qinghai,mobile,2015041100,2015041102", HIVE_HOME + ",dmp_ci_test", BASE + "dpi/yd/" };
	static final String[] ADSL = { "dxy,shandong,adsl,2015041100,2015041101", HIVE_HOME + ",dmp_ci_test",
			BASE + "dpi/dxy/click," + BASE + "dpi/dxy/dpi-whitelist" };
	private static List<String> mobileTags, mobileOTags, mobileUser, mobileUrl, mobileDetail, synRules, adslTags,
			adslOTags, adslUser, adslAd, adslAdIp, rerunTrack, hiveRows, deepTagsMobile, deepTagsAdsl;
	private static int firstRunTrackFiles;

	/**
	 * A table never written gives an empty list. Hadoop's .crc checksum files are skipped, and the
	 * rows are sorted so asserts don't depend on file order or on index get(0).
	 */
	static List<String> rows(String table) throws IOException {
		Path dir = Paths.get(HIVE_HOME + table);
		if (!Files.exists(dir)) {
			return new ArrayList<String>();
		}
		try (Stream<Path> files = Files.walk(dir)) {
			List<String> rows = new ArrayList<String>();
			for (Path f : files.filter(p -> Files.isRegularFile(p) && !p.toString().endsWith(".crc")).collect(Collectors.toList())) {
				rows.addAll(Files.readAllLines(f, StandardCharsets.UTF_8));
			}
			Collections.sort(rows);
			return rows;
		}
	}

	@BeforeClass
	public static void runJobs() throws Exception {
		// Starts from an empty base so rows of an earlier run don't add up. The examples are
		// copied so the jobs never change them.
		FileUtils.deleteDirectory(new File(BASE));
		FileUtils.copyDirectory(new File("examples/dpi"), new File(BASE + "dpi"));
		assertTrue(CIMain.run(MOBILE));
		mobileTags = rows("dmp_uc_tags_m_bh");
		mobileOTags = rows("dmp_uc_otags_m_bh");
		mobileUser = rows("dmp_ci_user_m_bh");
		mobileUrl = rows("dmp_ci_url_m_bh");
		mobileDetail = rows("dmp_ci_m_bh");
		synRules = rows("dmp_ci_syn_rule_bh");
		// Counts the map output files of the first run so the rerun can be checked to replace
		// them, not add more.
		firstRunTrackFiles = Files.walk(Paths.get(HIVE_HOME + "dmp_ci_track_m_bh")).filter(p -> p.toString().contains("-m-") && !p.toString().endsWith(".crc")).toArray().length;
		assertTrue(CIMain.run(ADSL));
		adslTags = rows("dmp_uc_tags_bh");
		adslOTags = rows("dmp_uc_otags_bh");
		adslUser = rows("dmp_ci_user_bh");
		adslAd = rows("dmp_ci_ad_bh");
		adslAdIp = rows("dmp_ci_ad_ip_bh");
		// deep tags over the tags of both runs, with the example products and value types
		FileUtils.copyDirectory(new File("examples/deeptags"), new File(HIVE_HOME));
		assertTrue(CIMain2.run(MOBILE));
		assertTrue(CIMain2.run(ADSL));
		deepTagsMobile = rows("dmp_uc_deeptags_m_bh");
		deepTagsAdsl = rows("dmp_uc_deeptags_bh");
		// rerunTrack is read after this run, so its rows show the site found through the rule
		// synced by the first run.
		assertTrue(CIMain.run(MOBILE));
		rerunTrack = rows("dmp_ci_track_m_bh");
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			HiveUtil.exec("use dmp_ci_test; select mix_uid, cont_id, count, hour_id from dmp_uc_tags_m_bh where value = '手机';"
					+ "select count(*) from dmp_ci_user_bh;"
					+ "show tables; select mix_uid, cont_id from dmp_uc_tags_bh where user_type = 'ad';"
					+ "show partitions dmp_uc_deeptags_bh;");
		} finally {
			System.setOut(out);
		}
		hiveRows = new ArrayList<String>();
		Collections.addAll(hiveRows, buf.toString("UTF-8").split("\n"));
	}

	@Test
	public void mobileRun() {
		// two visits of the same search in one hour: 600000 ms apart, counted twice
		assertTrue(mobileTags.contains("13900000001\t1003\t\tc300\tsearch\t手机\t1\t600000\t1428711600000\t2"));
		assertEquals(5, mobileTags.size());
		assertEquals("13900000002\tU123\t0\t1428712260000\t1", mobileOTags.get(0));
		assertEquals(2, mobileUser.size());
		assertTrue(mobileUser.contains("13900000002\timei\t860000000000003\t1"));
		assertTrue(mobileUrl.contains("www.baidu.com\thttp://www.baidu.com/s?wd=%E6%89%8B%E6%9C%BA\t2"));
		assertFalse(mobileUrl.toString().contains("youku"));
		// the tables and partitions are in Hive
		assertTrue(hiveRows.toString(), hiveRows.contains("13900000001\tc300\t2\t2015041100"));
	}

	@Test
	public void adslRunWithSampling() {
		// the click ratio 0.5 takes one of the two click files of the hour
		boolean first = adslUser.contains("AD002\timei\t860000000000009\t1");
		assertTrue(first || adslUser.contains("AD004\timei\t860000000000008\t1"));
		assertEquals(1, adslUser.size());
		assertTrue(adslTags.contains("AD001\t1003\t\tc300\tsearch\t手机\t1\t100000\t1428681800000\t2"));
		assertTrue(adslTags.contains(first ? "AD001\t1003\t\tc400\tview\tjd_10355644\t2\t300000\t1428682200000\t2"
				: "AD003\t1003\t\tc400\tview\tjd_10355644\t2\t300000\t1428682200000\t2"));
		assertEquals(first ? "AD002\tU777\t0\t1428682600000\t1" : "AD004\tU778\t0\t1428682600000\t1", adslOTags.get(0));
		assertEquals("AD001\t10.1.0.5\t2\t20150410160320", adslAd.get(0));
		assertEquals(2, adslAdIp.size());
		assertTrue(hiveRows.contains("1"));
		assertTrue(hiveRows.contains("dmp_ci_ad_ip_bh"));
		assertTrue(hiveRows.contains("AD001\tc300"));
		assertTrue(new File(HIVE_HOME + "dmp_uc_tags_bh/provider=dxy/province=shandong/day_id=20150411/hour_id=2015041100/user_type=ad").isDirectory());
	}

	@Test
	public void ruleSync() throws IOException {
		assertTrue(synRules.contains("mobile,dim_ci_rule_site,9\t9,newsite.com,c9,1.0,13\t2015041100"));
		String synAll = new String(Files.readAllBytes(Paths.get(HIVE_HOME + "dim_mobile/dim_ci_rule_syn_all/dim_ci_rule_syn_all")), StandardCharsets.UTF_8);
		// The file holds exactly the one synced line, with no trailing newline.
		assertEquals("mobile,dim_ci_rule_site,9\t9,newsite.com,c9,1.0,13\t2015041100", synAll);
		assertEquals("77\tnewsite.com\tc9\t1.0\t13", new String(Files.readAllBytes(Paths.get(HIVE_HOME + "dim_mobile/dim_site/dim_site")), StandardCharsets.UTF_8));
		// the second run identifies the site by the synced rule
		assertTrue(rerunTrack.toString(), rerunTrack.contains("13900000006\t20150411011000\twww.newsite.com\t\t9"));
	}

	@Test
	public void referrerHitGivesSecondOutput() {
		assertTrue(mobileTags.contains("13900000003\t\t\tc400\tview\tjd_10355644\t2\t0\t1428712800000\t1"));
		assertTrue(mobileTags.contains("13900000003\t\t\tc300\tsearch\t京东\t1\t0\t1428712800000\t1"));
		// the referrer row carries the normalised times like the record's own row
		assertTrue(rerunTrack.contains("13900000003\t20150411004000\twww.baidu.com\t\t"));
		assertTrue(mobileDetail.toString(), mobileDetail.stream().anyMatch(r -> r.startsWith(
				"13900000003\t\t10.0.0.3\t20150411004000\t20150411004001\titem.jd.com\thttp://www.baidu.com/")));
	}

	@Test
	public void badLinesSkippedAndRerunReplacesPartitions() throws IOException {
		// 9 lines in hour 00: one too short, one without a phone, one referrer hit written twice; 3 in hour 01
		assertEquals(11, mobileDetail.size());
		assertFalse(mobileDetail.toString().contains("only two"));
		// The rerun gives the same 11 track rows, because it replaces the hour partitions instead
		// of appending to them.
		assertEquals(11, rerunTrack.size());
		assertEquals(firstRunTrackFiles, Files.walk(Paths.get(HIVE_HOME + "dmp_ci_track_m_bh")).filter(p -> p.toString().contains("-m-") && !p.toString().endsWith(".crc")).toArray().length);
	}

	@Test
	public void createTableAndAlterPartitionMainsRun() throws Exception {
		CreateTable.main(new String[] { MOBILE[0], MOBILE[1] });
		AlterPartition.main(new String[0]);
	}

	@Test
	public void deepTagsMobile() {
		// 京东 has no product row and the fang.com tag's value type is not handled (handler_way 2)
		assertEquals(Arrays.asList("13900000001\t\t\tc400\tview\t数码;手机;京东自营\t2\t0\t1428714300000\t1\t\t",
				"13900000001\t1003\t\tc300\tsearch\t通讯;手机\t1\t600000\t1428711600000\t2\t\t",
				"13900000003\t\t\tc400\tview\t数码;手机;京东自营\t2\t0\t1428712800000\t1\t\t"), deepTagsMobile);
	}

	@Test
	public void deepTagsAdsl() {
		assertTrue(deepTagsAdsl.contains("AD001\t1003\t\tc300\tsearch\t通讯;手机\t1\t100000\t1428681800000\t2\t\t"));
		assertEquals(2, deepTagsAdsl.size());
		assertTrue(hiveRows.contains("provider=dxy/province=shandong/day_id=20150411/hour_id=2015041100/user_type=ad"));
	}
}
