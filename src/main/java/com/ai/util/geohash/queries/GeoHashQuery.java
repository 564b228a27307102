package com.ai.util.geohash.queries;

import ch.hsr.geohash.GeoHash;
import ch.hsr.geohash.WGS84Point;

import java.util.List;

/**
 * Represents a search area.
 */
public interface GeoHashQuery {
	/**
	 * Returns whether a {@link GeoHash} is within the search
	 * area or not.
	 * 
	 * @param hash
	 *            The hash to test.
	 * @return Whether the hash is within this search area.
	 */
	public boolean contains(GeoHash hash);

	/**
	 * Returns whether a {@link WGS84Point} is within the
	 * search area or not.
	 * 
	 * @param point
	 *            The point to test.
	 * 
	 * @return Whether the point is within this search area.
	 */
	public boolean contains(WGS84Point point);

	/**
	 * Returns a {@link List} of GeoHashes that, in total,
	 * cover the search area.
	 * 
	 * The returned hashes may be of any size, although
	 * smaller hashes are likely to be more accurate and more
	 * numerous.
	 * 
	 * @return A list of GeoHashes covering the search area.
	 */
	public List<GeoHash> getSearchHashes();

	/**
	 * Returns a WKT box for use in PostGIS (or similar).
	 * 
	 * @return Well-known text representation of the search
	 *         area.
	 */
	public String getWktBox();
}
