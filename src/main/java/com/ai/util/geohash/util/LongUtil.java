package com.ai.util.geohash.util;

/**
 * Static utilities for working with {@code long}s
 */
public class LongUtil {
	/**
	 * A {@code long} with only the highest bit set.
	 */
	public static final long	FIRST_BIT	= 0x8000000000000000L;

	/**
	 * Returns the number of common bits found in the most
	 * significant part of two longs. Counts the number of
	 * leading bits that the two arguments have in common.
	 * 
	 * @param bits1
	 *            The first long
	 * @param bits2
	 *            The second long
	 * @return The number of leading bits in common
	 *         identical.
	 */
	public static final int commonPrefixLength(final long bits1, final long bits2) {
		long bit1 = bits1;
		long bit2 = bits2;
		int count = 0;
		// Capped at Long.SIZE so that equal inputs return 64 instead of comparing shifted-in zeros
		// forever.
		while (count < Long.SIZE) {
			// Only the top bit is compared; e.g. leading bits 110 and 101 give 1.
			if ((bit1 & FIRST_BIT) == (bit2 & FIRST_BIT)) {
				count++;
				bit1 <<= 1;
				bit2 <<= 1;
			} else {
				break;
			}
		}
		return count;
	}
}
