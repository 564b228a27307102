package com.ai.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.dmp.ci.common.hashcode.HashCodeByMD5;
import com.ai.util.base64.BASE64Decoder;
import com.ai.util.base64.BASE64Encoder;
import com.ai.util.base64.CEFormatException;

import java.util.Arrays;

import org.junit.Test;

public class LibraryTest {

	@Test
	public void jmUtilRoundTrip() {
		String str = "SQL Order By 语句用于向表格中插入新的行";
		assertEquals(str, JMUtil.decrypt(JMUtil.encrypt(str)));
		// Empty input decrypts to an empty string.
		assertEquals("", JMUtil.decrypt(""));
	}

	@Test
	public void bigDataShaFlagsAndDateTags() {
		assertEquals("aaf4c61ddcc5e8a2dabede0f3b482cd9aea9434d", BigDataSHA.getSHA1Code("hello", "0"));
		// Flag "1" puts the plain input and "|" before the hash. The date tag is appended before
		// hashing: "hello" + "D" + "20150710".
		assertEquals("hello|" + SHA1.toSha1("helloD20150710"), BigDataSHA.getSHA1Code("hello", "1", "D", "20150710"));
		// week 28 of 2015, quarter 3
		assertEquals(SHA1.toSha1("helloW201528"), BigDataSHA.getSHA1Code("hello", "0", "W", "20150710"));
		// The quarter is written with two digits, "03".
		assertEquals(SHA1.toSha1("helloQ201503"), BigDataSHA.getSHA1Code("hello", "0", "Q", "20150710"));
		// 2014-12-30 lies in week 1 of 2015
		assertEquals(SHA1.toSha1("helloW201501"), BigDataSHA.getSHA1Code("hello", "0", "W", "20141230"));
		// an invalid date gives null; seven digits are not a date
		assertNull(BigDataSHA.getSHA1Code("hello", "0", "D", "20151301"));
		assertFalse(BigDataSHA.validate("2015071"));
	}

	@Test
	public void wordSegmentAndHashcode() {
		// The whole word comes first, then shorter pieces; a run of Latin letters stays one token.
		assertEquals(Arrays.asList("中华hadoop", "中华", "华hadoop", "中", "华", "hadoop"),
				WordSegementUtil.wordSegmeng("中华hadoop"));
		assertEquals(Arrays.asList("hadoop"), WordSegementUtil.wordSegmeng("hadoop"));
		assertEquals(16, HashCodeByMD5.Hashcode("099000524567381").length());
		// Hashcode is the middle 16 hex characters (8 to 24) of the MD5 hex string.
		assertEquals(MD5.toMD5("099000524567381").substring(8, 24), HashCodeByMD5.Hashcode("099000524567381"));
	}

	@Test
	public void base64DecoderErrorPathAndLineBreaks() throws Exception {
		BASE64Decoder decoder = new BASE64Decoder();
		// A trailing line break is accepted.
		assertArrayEquals("ok".getBytes(), decoder.decodeBuffer("b2s=\n"));
		try {
			decoder.decodeBuffer("not base64!!");
			fail();
		} catch (CEFormatException e) {
			// malformed input
		}
		byte[] big = new byte[100];
		String lines = new BASE64Encoder().encodeBuffer(big);
		// 100 bytes encode to 136 characters. Lines break after 76 characters, and the output ends
		// with a line break.
		assertTrue(lines.indexOf('\n') == 76 && lines.endsWith("\n"));
		// The decoder skips the line breaks the encoder inserts.
		assertArrayEquals(big, decoder.decodeBuffer(lines));
	}
}
