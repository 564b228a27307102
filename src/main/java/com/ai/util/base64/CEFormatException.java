/*
 * Checked IOException that carries only a message, used to signal a format error.
 */
package com.ai.util.base64;

/**
 * 存在格式错误时抛出此异常<br>
 */

public class CEFormatException extends java.io.IOException {

    public CEFormatException(String message) {
        super(message);
    }
}
