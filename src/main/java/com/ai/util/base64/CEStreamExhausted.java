package com.ai.util.base64;

/**
 * 输入流已耗尽时抛出此异常<br>
 * 通常流耗尽是正常的<br>
 */

public class CEStreamExhausted extends java.io.IOException {

}
