package com.ai.dmp.ci.common.stddecoder;

import java.io.IOException;

/**
 * Declares no constructor, so instances carry no message and getMessage returns null.
 */
public class CEStreamExhausted extends IOException {
}
