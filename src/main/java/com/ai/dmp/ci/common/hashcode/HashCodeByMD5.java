package com.ai.dmp.ci.common.hashcode;

import org.apache.commons.codec.digest.DigestUtils;

public class HashCodeByMD5 {
	
	public static String Hashcode(String ua) {
		// Middle 16 of the 32 hex characters, i.e. 64 bits.
		return DigestUtils.md5Hex(ua).substring(8, 24);
	}

    public static void main(String[] args) {
        String s="099000524567381";

        System.out.println(Hashcode(s));
    }

}
