/*
 * Pulls a key value out of a URL whose all= parameter is Base64-encoded. handle(ruleBean, result)
 * decodes that parameter as UTF-8, rebuilds the URL with the decoded text, and matches the rule's
 * pattern against it through getValue. handle(pattern, url) instead matches the raw URL and
 * decodes only the third capture group. Both build "g1.g2;g3", leaving out an empty first or
 * second group. Both return null when the pattern finds nothing or has fewer than three groups.
 * The decoder field is shared by all calls on one instance.
 */
package com.ai.dmp.ci.identify.mr2;

import com.ai.util.base64.BASE64Decoder;
import com.ai.dmp.ci.identify.bean.ContActionRuleCacheBean;
import com.ai.dmp.ci.identify.bean.Result;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.hsqldb.lib.StringUtil;
import org.junit.Test;

public class Base64Handler implements MatcherHandler {

	private static Logger log = Logger.getLogger(Base64Handler.class);

	BASE64Decoder decode = new BASE64Decoder();

	@Override
	public String handle(ContActionRuleCacheBean ruleBean, Result result) {
		String url = result.get("s_url");
		Pattern pattern = ruleBean.getUrlRegexPattern();
		String myUrl = "";
		try {
			String value = result.getUrlParamValue("all");
			if (StringUtil.isEmpty(value))
				return null;
			// '#' is not in the Base64 alphabet, so it is removed before decoding.
			value = value.replace("#", "");
			// Everything before the last "all=" is kept; with no "all=" the index is -1, substring
			// throws, and myUrl stays empty.
			int index = url.lastIndexOf("all=");
			String str = url.substring(0, index);
			value = new String(decode.decodeBuffer(value), "utf-8");
			myUrl = str + "all=" + value;
		} catch(Exception e) {
			e.printStackTrace();
		}
		String myValue = getValue(pattern, myUrl);
		return myValue;
	}

	/**
	 * 取关键值，字段第一次出现的值
	 * 
	 * @return
	 */
	public String getValue(Pattern pattern, String url) {
		Matcher matcher = pattern.matcher(url);
		if (matcher.find()) {
			StringBuilder sb = new StringBuilder();
			// groupCount is the number of groups in the pattern, not how many took part in the
			// match.
			if (matcher.groupCount() >= 3) {
				String v1 = matcher.group(1);
				String v2 = matcher.group(2);
				String v3 = matcher.group(3);
				if (!StringUtil.isEmpty(v1)) {
					sb.append(v1).append(".");
				}
				if (!StringUtil.isEmpty(v2)) {
					sb.append(v2);
				}
				// Groups "bj", "house", "abc" give "bj.house;abc"; groups "", "house", "abc" give
				// "house;abc".
				sb.append(";").append(v3);
				return sb.toString();
			}
		}
		return null;
	}

	public String handle(Pattern pattern, String url) {
		log.debug("FangHandler.url:" + url);
		Matcher matcher = pattern.matcher(url);
		if (matcher.find()) {
			StringBuilder sb = new StringBuilder();
			if (matcher.groupCount() >= 3) {
				String v1 = matcher.group(1);
				String v2 = matcher.group(2);
				String v3 = matcher.group(3);
				if (!StringUtil.isEmpty(v1)) {
					sb.append(v1).append(".");
				}
				if (!StringUtil.isEmpty(v2)) {
					sb.append(v2);
				}
				// If decoding throws, the raw, undecoded group text is appended instead.
				try {
					v3 = new String(decode.decodeBuffer(v3), "utf-8");
				} catch(UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch(IOException e) {
					e.printStackTrace();
				}
				sb.append(";").append(v3);
				return sb.toString();
			}
		}
		return null;
	}

	/**
	 * Runs handle on a sample URL and discards the result, then prints the decoding of a sample
	 * string.
	 */
	public static void main(String[] args) throws IOException {
		Base64Handler fh = new Base64Handler();
		String url = "http://db.house.qq.com/index.php?mod=search&city=bj&all=#LXNob3d0eXBlXzEtdW5pdF8xLWFsbF8tcGFnZV8xLUNBMV8xOjUkNS1DSjJfLUNEMl8tQ0YxXzYyJDYyLU5BMV8xMDAwMToyMDAwMCQyLU5EMV8xJDE=";
		String patt = "http://newhouse.([a-z]*).fang.com/house/s/([a-z]*)/([0-9a-zA-Z-%]+)";
		Pattern pattern = Pattern.compile(patt, Pattern.CASE_INSENSITIVE);
		fh.handle(pattern, url);
		String u = "LXNob3d0eXBlXzEtdW5pdF8xLWFsbF8tcGFnZV8xLUNBMV8xOjUkNS1DSjJfLUNEMl8tQ0YxXzYyJDYyLU5BMV8xMDAwMToyMDAwMCQyLU5EMV8xJDE=";
		BASE64Decoder decode = new BASE64Decoder();
		String u2 = new String(decode.decodeBuffer(u), "utf-8");
		System.out.println("u2:" + u2);
	}

	/**
	 * Computes the URL prefix and discards it; the test makes no assertions.
	 */
	@Test
	public void testSTT() {
		String url = "http://db.house.qq.com/index.php?mod=search&city=bj&all=#LXNob3d0eXBlXzEtdW5pdF8xLWFsbF8tcGFnZV8xLUNBMV8xOjUkNS1DSjJfLUNEMl8tQ0YxXzYyJDYyLU5BMV8xMDAwMToyMDAwMCQyLU5EMV8xJDE=";
		int index = url.lastIndexOf("all=");
		url.substring(0, index);
	}

}
