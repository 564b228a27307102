/*
 * Demo entry point that geohashes one fixed coordinate at 35-bit precision and prints the base-32
 * string.
 */
package com.ai.util.geohash;

import ch.hsr.geohash.GeoHash;

public class GEO {

    public static void main (String[] args) {
        // 35-bit precision
        GeoHash hash = GeoHash.withBitPrecision(31.892418, 120.620388, 35);

        //checking the hash
        System.out.println(hash.toBase32());
    }
}
