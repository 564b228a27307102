package com.ai.dmp.ci.common.decoder;

import java.io.IOException;

/**
 * Thrown when the Base64Decoder encounters a malformed Base64 stream. It is
 * a subclass of IOException, so callers of Base64Decoder methods should already
 * be handling IOException's.
 */
public class CEFormatException extends IOException {
	/**
	 * Create a CEFormatException with a detailed message. Used by
	 * Base64Decoder classes.
	 *
	 *@param s Details of the exception.
	 */
	public CEFormatException(String s) {
		// The message becomes the IOException detail, so any IOException handler can read it.
		super(s);
	}
}
