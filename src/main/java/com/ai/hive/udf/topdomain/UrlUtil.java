package com.ai.hive.udf.topdomain;

import com.google.common.net.InetAddresses;
import com.google.common.net.InternetDomainName;

public class UrlUtil {

	/**
	 * 取主域名（公共后缀下的第一级），如 www.baidu.com -> baidu.com；
	 * IP地址或不在公共后缀下的主机，主域名即其本身
	 */
	public static String getTopDomain(String host) {
		host = host.toLowerCase();
		// IP addresses and names Guava rejects are returned as they are, before from() could throw
		// on them.
		if (InetAddresses.isInetAddress(host) || !InternetDomainName.isValid(host)) {
			return host;
		}
		InternetDomainName domainName = InternetDomainName.from(host);
		// A public suffix itself, or a name with no known suffix, is returned as it is.
		if (!domainName.isUnderPublicSuffix()) {
			return host;
		}
		return domainName.topPrivateDomain().toString();
	}
}
