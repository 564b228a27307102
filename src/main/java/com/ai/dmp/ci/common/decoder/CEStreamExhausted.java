package com.ai.dmp.ci.common.decoder;

import java.io.IOException;

/**
 * Thrown when <code>CharacterDecoder.decodeBuffer</code> can't read the
 * number of bytes it was expecting.
 */
public class CEStreamExhausted extends IOException {
}
