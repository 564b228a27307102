package com.ai.dmp.ci.common.stddecoder;

import java.io.IOException;

/**
 * Being an IOException, it is caught by any IOException handler.
 */
public class CEFormatException extends IOException {
    public CEFormatException(String s) {
        super(s);
    }
}
