package com.ai.dmp.ci.identify.util;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.hive.udf.topdomain.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析记录的URL和外链
 */
public class ResultUtil {

	/**
	 * s_url 得出 comp_domain、top_domain 和URL参数；外链 refValueMap 为记录的副本，其 s_url 为 s_ref
	 */
	public static void parse(Result result) {
		// The URL parameters are taken from s_url before the copy below is made, and comp_domain
		// and top_domain are written into the record first.
		result.urlParamMap = parseUrl(result.valueMap, result.valueMap.get("s_url"));
		// The copy starts with the record's own domains; parsing the referrer below overwrites
		// them in the copy only.
		result.refValueMap = new HashMap<String, String>(result.valueMap);
		String ref = result.valueMap.get("s_ref");
		result.refValueMap.put("s_url", ref == null ? "" : ref);
		result.refParamMap = parseUrl(result.refValueMap, ref);
	}

	/**
	 * 把url的域名写入map，返回url的参数（不解码，同名参数取第一个）
	 */
	private static Map<String, String> parseUrl(Map<String, String> map, String url) {
		Map<String, String> paramMap = new HashMap<String, String>();
		String host = "";
		if (!StringUtil.isEmpty(url)) {
			int start = url.indexOf("://");
			// With no scheme the host starts at index 0, so "a.com/x" gives "a.com".
			start = start < 0 ? 0 : start + 3;
			int end = start;
			while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
				end++;
			}
			host = url.substring(start, end).toLowerCase();
			// A port is dropped, so "a.b.sohu.com:8080" gives "a.b.sohu.com".
			if (host.indexOf(':') >= 0) {
				host = host.substring(0, host.indexOf(':'));
			}
			int q = url.indexOf('?');
			if (q >= 0) {
				for (String pair : url.substring(q + 1).split("&")) {
					int eq = pair.indexOf('=');
					String key = eq < 0 ? pair : pair.substring(0, eq);
					// Only the first value of a name is kept, so "k=1&k=2" gives k=1. Pairs with
					// an empty name are skipped, and a bare "k" maps to "".
					if (key.length() > 0 && !paramMap.containsKey(key)) {
						paramMap.put(key, eq < 0 ? "" : pair.substring(eq + 1));
					}
				}
			}
		}
		map.put("comp_domain", host);
		map.put("top_domain", host.length() == 0 ? "" : UrlUtil.getTopDomain(host));
		return paramMap;
	}
}
