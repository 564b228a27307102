package com.ai.dmp.ci.common.geohash;

import ch.hsr.geohash.GeoHash;

public class GEO {
	public static void main(String[] args) {
		GeoHash hashes[];

		hashes = new GeoHash[1];
		// 40 is a multiple of 5, so the base-32 form has 8 characters.
		hashes[0] = GeoHash.withBitPrecision(31.892418, 120.620388, 40);

		// List all hashes
		for (GeoHash hash : hashes) {
			// print the string representation of the hash, then its base 32 form
			System.out.println(hash.toString());

			System.out.println(hash.toBase32());
		}
	}

}
