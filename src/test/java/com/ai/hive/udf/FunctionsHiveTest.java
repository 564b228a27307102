package com.ai.hive.udf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.dmp.ci.common.util.HiveUtil;
import com.ai.hive.udf.crowd.CrowdUDTF;
import com.ai.hive.udf.kwtags.UdfGetKwTags;
import com.ai.hive.udf.ud.HttpKVUDF;
import com.ai.hive.udf.ud.UploadThread;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.hadoop.io.Text;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs examples/functions.hql in the embedded Hive, as the README's start command does, and checks
 * each function's rows. Needs MariaDB with database dmp (scripts/mariadb.sh) for CrowdUDTF.
 */
public class FunctionsHiveTest {
	/**
	 * The behaviour stub runs as one process for the whole class and is destroyed after the last
	 * test.
	 */
	private static Process stub;
	private static List<String> lines = new ArrayList<String>();

	@BeforeClass
	public static void runScript() throws Exception {
		// Runs the stub as a single source file. Port 18090 must match the host used in
		// functions.hql and in the URLs below.
		stub = new ProcessBuilder("java", "stubs/BehaviorServer.java", "18090").inheritIO().start();
		// Waits up to 100 × 200 ms = 20 s for the port to accept. If it never does, the loop ends
		// without error and the HTTP tests fail later.
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("127.0.0.1", 18090)) {
				break;
			} catch (Exception e) {
				Thread.sleep(200);
			}
		}
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// The query rows come out on System.out, so stdout is captured in UTF-8 to keep the
		// Chinese values intact.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			HiveUtil.exec(new String(Files.readAllBytes(Paths.get("examples/functions.hql")), StandardCharsets.UTF_8));
		} finally {
			// Restored in finally, so a failing script does not leave stdout redirected for the
			// other tests.
			System.setOut(out);
		}
		for (String line : buf.toString("UTF-8").split("\n")) {
			lines.add(line);
		}
	}

	@AfterClass
	public static void stopStub() {
		stub.destroy();
	}

	private static String row(String prefix) {
		for (String line : lines) {
			// The tab after the prefix keeps "md5\t1" from matching a row such as "md5\t10".
			if (line.startsWith(prefix + "\t")) {
				return line;
			}
		}
		// Lists every captured line, so a missing row shows what the script printed instead.
		throw new AssertionError("no row " + prefix + " in " + lines);
	}

	@Test
	public void digests() {
		assertEquals("md5\t2\t5d41402abc4b2a76b9719d911017c592\taaf4c61ddcc5e8a2dabede0f3b482cd9aea9434d\t20f22001b9c6f9d9934f7f0e57acb348", row("md5\t2"));
		// the 15-digit imei hashes as its 14-digit prefix; a wrong length gives ''
		assertTrue(row("md5\t1").endsWith("\t20f22001b9c6f9d9934f7f0e57acb348"));
		assertEquals("md5\t3\tNULL\tNULL\t", row("md5\t3"));
	}

	@Test
	public void sladuid() {
		assertEquals("sladuid\t1\t1c866dbb4a030c5a4\t1f2628dbe24ca9487\t1c866dbb4a030c5a4", row("sladuid\t1"));
		assertEquals("sladuid\t3\t\t\t", row("sladuid\t3"));
	}

	@Test
	public void base64() {
		assertEquals("base64\t1\t5byg5LiJ\txiezh", row("base64\t1"));
		assertEquals("base64\t2\taGVsbG8=\tok", row("base64\t2"));
		assertEquals("base64\t3\tNULL\tNULL", row("base64\t3"));
	}

	@Test
	public void arrayConcatSequencePvUv() {
		assertEquals("util\t1\t2\t1@张三@hadoop教程\tseq_1\tpv : 3 | uv : 2", row("util\t1"));
		assertEquals("util\t3\t0\t3@null@\tseq_3\tpv : 3 | uv : 2", row("util\t3"));
	}

	@Test
	public void parseDeviceId() {
		assertEquals("device\t2\tidfa:plain:00000000-005D-7244-9E19-33426A84ED96,imei:plain:860000000000001", row("device\t2"));
		assertEquals("device\t3\t", row("device\t3"));
	}

	@Test
	public void topDomain() {
		assertEquals("top_domain\t2\tsina.com.cn", row("top_domain\t2"));
		assertEquals("top_domain\t3\t", row("top_domain\t3"));
	}

	@Test
	public void weightGeoHashAddress() {
		assertEquals("weight\t2\t0.9216", row("weight\t2"));
		assertEquals("weight\t3\tNULL", row("weight\t3"));
		assertTrue(row("geohash\t1").startsWith("geohash\t1\twtv3j28t\t120.114"));
		assertEquals("address\t2\tuid2|a1|1.0|1.0#", row("address\t2"));
	}

	@Test
	public void kwTags() throws Exception {
		// the dictionary's first line has no tab and is skipped
		assertTrue(row("kw_tags\t1").equals("kw_tags\t1\t101|102") || row("kw_tags\t1").equals("kw_tags\t1\t102|101"));
		assertEquals("kw_tags\t3\t", row("kw_tags\t3"));
		// a dictionary that cannot be read fails the call and is loaded again by the next one
		Field map = UdfGetKwTags.class.getDeclaredField("keyWordMap");
		map.setAccessible(true);
		map.set(null, null);
		UdfGetKwTags udf = new UdfGetKwTags();
		try {
			udf.evaluate(new Text("file:///tmp/no_kwtag_dictionary"), new Text("hadoop"));
			fail();
		} catch (IOException e) {
			// no dictionary file
		}
		assertEquals("101", udf.evaluate(new Text("file://" + new File("examples/data/kwtag").getAbsolutePath()), new Text("hadoop")).toString());
	}

	@Test
	public void adrelAndCrowd() throws Exception {
		assertEquals("pos2\t{\"ad3\":[\"19\"]}\tidfa", row("pos2"));
		assertTrue(lines.contains("pos1\td\tad1\t000000010001000000010000\t20151111\timei"));
		// a NULL or empty first column is skipped (with no collector set, a forwarded row would throw)
		CrowdUDTF crowd = new CrowdUDTF();
		crowd.process(new Object[] { null, "d", "ad1", "1", "20151111", "imei" });
		crowd.process(new Object[] { new Text(""), "d", "ad1", "1", "20151111", "imei" });
	}

	@Test
	public void httpKvReachesStub() throws Exception {
		assertEquals("http_kv\t1\tuid_1", row("http_kv\t1"));
		String held = "";
		// Uploads are sent by worker threads, so the stub is polled for up to 50 × 200 ms = 10 s
		// until uid_3 arrives.
		for (int i = 0; i < 50 && !held.contains("uid_3"); i++) {
			Thread.sleep(200);
			try (Scanner sc = new Scanner(new URL("http://127.0.0.1:18090/behavior/list").openStream(), "UTF-8")) {
				// The "\\A" delimiter reads the whole body as one token; an empty body has none.
				held = sc.useDelimiter("\\A").hasNext() ? sc.next() : "";
			}
		}
		// The stub lists value lengths, not values. 7 is the length of a value such as "b,1,1.0".
		assertTrue(held, held.contains("uid_1\t7") && held.contains("uid_3\t7"));
	}

	@Test
	public void httpKvRestartsIdleWorkers() throws Exception {
		// the workers leave after 30 idle seconds; the next pair starts them again
		long end = System.currentTimeMillis() + 60000;
		for (UploadThread worker : HttpKVUDF.getUploadThreadArr()) {
			while (!worker.isFinished() && System.currentTimeMillis() < end) {
				Thread.sleep(200);
			}
		}
		// evaluate returns the key at once; the pair is queued for the workers.
		assertEquals("uid_idle", new HttpKVUDF().evaluate("127.0.0.1:18090", "uid_idle", "b,1,1.0").toString());
		for (int i = 0; i < 50 && !HttpKVUDF.getBlockingDeque().isEmpty(); i++) {
			Thread.sleep(200);
		}
		// An empty deque shows that a restarted worker drained the queued pair.
		assertTrue(HttpKVUDF.getBlockingDeque().isEmpty());
	}
}
