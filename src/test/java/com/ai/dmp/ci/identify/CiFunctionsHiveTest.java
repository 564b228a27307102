package com.ai.dmp.ci.identify;

import static org.junit.Assert.assertEquals;

import com.ai.dmp.ci.common.util.HiveUtil;
import com.ai.dmp.ci.identify.util.MyAppMatcher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs examples/ci_functions.hql in the embedded Hive: the CI functions copy the example rules from
 * MariaDB (scripts/mariadb.sh) to the HDFS layout under CiInit's hiveHome and match through them.
 */
public class CiFunctionsHiveTest {
	private static List<String> lines;

	@BeforeClass
	public static void runScript() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Hive prints query rows to System.out. They are captured as UTF-8 so the Chinese values
		// compare, and the finally restores the stream even if the script fails.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			HiveUtil.exec(new String(Files.readAllBytes(Paths.get("examples/ci_functions.hql")), StandardCharsets.UTF_8));
		} finally {
			System.setOut(out);
		}
		lines = Arrays.asList(buf.toString("UTF-8").split("\n"));
	}

	private static void assertRow(String row) {
		// The prefix is the row up to and including its second tab, such as "app\t1\t", meaning
		// function and record id. The first line with that prefix must equal the whole row, and a
		// row needs at least two tabs.
		String prefix = row.substring(0, row.indexOf('\t', row.indexOf('\t') + 1) + 1);
		for (String line : lines) {
			if (line.startsWith(prefix)) {
				assertEquals(row, line);
				return;
			}
		}
		// A missing row fails with all captured lines shown.
		throw new AssertionError("no row " + prefix + " in " + lines);
	}

	@Test
	public void appByHostAndByUa() {
		assertRow("app\t1\t1001");
		assertRow("app\t2\t1002");
		// the rule with more UA words wins
		assertRow("app\t3\t1004");
		// Record 12 matches no rule, so the value column is empty.
		assertRow("app\t12\t");
	}

	@Test
	public void contActionFlags() {
		assertRow("cont_action\t1\tc100|\t\t\t");
		assertRow("cont_action\t4\tc300|\tsearch|\t手机|\t1|");
		assertRow("cont_action\t5\tc300|\tsearch|\t手机|\t1|");
		assertRow("cont_action\t6\tc400|\tview|\tjd_10355644|\t2|");
		assertRow("cont_action\t7\tc500|\thouse|\tsh.pudong;a75|\t3|");
		// Record 12 has empty content id, action, value and type columns.
		assertRow("cont_action\t12\t\t\t\t");
	}

	@Test
	public void locSiteTopDomain() {
		assertRow("loc_site\t8\twtv3j28t\t1\tdiditaxi.com.cn");
		assertRow("loc_site\t9\t\t2\tsohu.com");
		assertRow("loc_site\t12\t\t\tnomatch.org");
	}

	@Test
	public void terminal() {
		assertRow("terminal\t9\tAndroid 4.0.3\tCoolpad 8079\tphone\tQQ Browser");
		assertRow("terminal\t10\tiOS 9_1\t\tphone\t");
		assertRow("terminal\t12\t\t\t\t");
	}

	@Test
	public void userFlagWithBlacklist() {
		assertRow("user_flag\t9\t860000000000001");
		assertRow("user_flag\t10\t");
		assertRow("user_flag\t11\t860000000000002");
	}

	@Test
	public void myAppMatcher() throws Exception {
		assertEquals(true, MyAppMatcher.match("xxxx baike xxxx", "http://www.baidu.com/baike", "baike", "baidu.com", "baike", null, ""));
		assertEquals(false, MyAppMatcher.match("curl/7.0", "http://www.other.com/x", "baike", "baidu.com", "baike", null, ""));
	}
}
