/*
 * Hive UDF that converts between coordinates and geohashes. One overload encodes lon/lat strings
 * to an 8-character base32 hash (40 bits); the other decodes a hash to "lon,lat".
 */
package com.ai.hive.udf.ud;

import ch.hsr.geohash.GeoHash;
import ch.hsr.geohash.WGS84Point;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class GeoHashUDF extends UDF {

	public static void main(String[] args) {
		System.out.println(new GeoHashUDF().evaluate("120.114525","32.523142"));
		System.out.println(new GeoHashUDF().evaluate("wtv3j28t"));
		System.out.println(new GeoHashUDF().evaluate("0.0","0.0"));
	}

	public Text evaluate(String lon, String lat) {
		// The arguments arrive longitude first, but withBitPrecision takes latitude first, hence
		// the swap. Unparsable numbers throw NumberFormatException.
		double px = Double.parseDouble(lat);
		double py = Double.parseDouble(lon);
		GeoHash hash =  GeoHash.withBitPrecision(px, py, 40);
		return new Text(hash.toBase32());
	}

	public Text evaluate(String geohash) {
		WGS84Point point = GeoHash.fromGeohashString(geohash).getPoint();
		return new Text(Double.toString(point.getLongitude())+","+Double.toString(point.getLatitude()));
	}

}
