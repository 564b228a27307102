package com.ai.hive.udf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ai.hive.udf.rtb.ParseDeviceIdUDF;
import com.ai.hive.udf.ud.UserAddressUDF;
import com.ai.hive.udf.util.ArrayLengthUDF;
import com.ai.hive.udf.util.ConcatWsUDF;

import org.apache.commons.codec.binary.Base64;
import org.apache.hadoop.io.Text;
import org.junit.Test;

public class RulesTest {

	/**
	 * The UDF takes base64 values and prints them back as hex, so the expected output is written
	 * as hex.
	 */
	private static String b64(String hex) throws Exception {
		return Base64.encodeBase64String(org.apache.commons.codec.binary.Hex.decodeHex(hex.toCharArray()));
	}

	@Test
	public void deviceIdTypeAndEncryptionLabels() throws Exception {
		ParseDeviceIdUDF udf = new ParseDeviceIdUDF();
		String md516 = b64("0011223344556677");
		// Encryption code 2 is labelled md516 for this 8-byte value, and md5 for the 2-byte imsi
		// value below.
		assertEquals("udid:md516:0011223344556677", udf.evaluate("1:2:" + md516));
		assertEquals("imsi:md5:AABB", udf.evaluate("5:2:" + b64("aabb")));
		assertEquals("mac:plain:AABBCC", udf.evaluate("4:0:" + b64("aabbcc")));
		// androidID keeps lowercase hex, while the other types print uppercase.
		assertEquals("androidID:plain:aabbcc", udf.evaluate("2:0:" + b64("aabbcc")));
		// Entries keep their input order and are joined by commas.
		assertEquals("unkonwn:mmi:AA,fingerprint:md5_bd:BB,idfa:md5_ds:CC,imei:sha1:DD",
				udf.evaluate("6:3:" + b64("aa") + ",7:4:" + b64("bb") + ",0:5:" + b64("cc") + ",3:1:" + b64("dd")));
		// empty, "null" and two-part entries are skipped
		assertEquals("", udf.evaluate("3:2:,3:2:null,3:2"));
		// entries without a colon, a trailing comma and NULL
		assertEquals("mac:plain:AABBCC", udf.evaluate("bad,4:0:" + b64("aabbcc") + ","));
		assertNull(udf.evaluate(null));
	}

	@Test
	public void arrayLengthAndConcatInstances() {
		assertEquals(0, new ArrayLengthUDF().evaluate("[]"));
		// each instance keeps its own result
		Text first = new ConcatWsUDF().evaluate(new Text("@"), new Text("a"), new Text("b"));
		new ConcatWsUDF().evaluate(new Text("@"), new Text("c"));
		assertEquals("a@b", first.toString());
	}

	@Test
	public void userAddressWeightsByWeekdayAndHour() {
		UserAddressUDF udf = new UserAddressUDF();
		// 2015-05-26 is a Tuesday: 17h is work (0.2 home), 02h is home (0.9)
		assertEquals("u|a|0.18181818181818182|0.888888888888889#u|b|0.8181818181818181|0.11111111111111108#",
				udf.evaluate("u", "a:2015052617-1,1#b:2015052602-1,1").toString());
		// Saturday 2015-05-30 at 12h weighs 0.7 for home
		assertEquals("u|a|1.0|1.0#", udf.evaluate("u", "a:2015053012-1,1").toString());
	}
}
