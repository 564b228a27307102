/*
 * Reversibly scrambles text and unscrambles it. encrypt reverses the string, XORs each char with a
 * random key reduced mod 32, appends the key as a final char, then Base64-encodes the UTF-8 bytes.
 * decrypt undoes those steps in the opposite order. Because the key is random, the same input
 * gives different outputs from call to call.
 */
package com.ai.util;

import com.ai.util.base64.BASE64Decoder;
import com.ai.util.base64.BASE64Encoder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 
 * @ClassName: JMUtil 
 * @Description: 加解密工具
 *
 */
public class JMUtil {
	
	private static String charset="utf-8";

	/**
	 * 测试编解码
	 */
	public static void main(String[] args) throws Exception {
		String str="SQL Order By SQL update INSERT INTO 语句 INSERT INTO 语句用于向表格中插入新的行";
		System.out.println(str);
		String jmStr = encrypt(str);
		System.out.println(jmStr);
		System.out.println(decrypt(jmStr));
		System.out.println(decrypt("6ZuG6I6y5qykf+iGn+mdoUM="));
	}

	/**
	 * @param strOriginal
	 *            原字符串
	 * @return strCryptograph 加密后字符串
	 */
	public static String encrypt(String strOriginal) {
		BASE64Encoder encoder = new BASE64Encoder();//base64加密
		// intRnd is 1..100, and the mask actually applied is intRnd % 32, in 0..31. For example,
		// 37 gives mask 5, turning 'A' (65) into 'D' (68). A value of 32 or 64 gives mask 0 and
		// leaves chars unchanged.
		int intRnd = (int) (100.0 * Math.random() + 1.0);//设定一个随机数加密用；
		StringBuffer strOriToB = new StringBuffer(strOriginal);//原字符串
		StringBuilder resultBuilder = new StringBuilder("");//使用builder提高拼接字符串效率
		strOriToB = strOriToB.reverse();//翻转字符串
		for (int i = 0; i < strOriToB.length(); i++) {
			char charTemp = strOriToB.charAt(i);
			int intCrpytion = (int) charTemp;
			intCrpytion ^= intRnd % 32; //异或加密
			resultBuilder.append((char) intCrpytion);
		}
		//加密后在末尾追加随机数作为密钥
		resultBuilder.append((char) intRnd);
		byte[] byteArr=null;
		try {
			byteArr = resultBuilder.toString().getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		@SuppressWarnings("restriction")
		String base64en = encoder.encode(byteArr);//base64生成加密字符串
		return (base64en) ;
	}

	/**
	 * @param strCryptograph
	 *            要解密的字符串
	 * @return strReturn 原字符串
	 */
	public static String decrypt(String strCryptograph) {
		if("".equals(strCryptograph)){
			return "";
		}
		BASE64Decoder decoder = new BASE64Decoder();
		try {
			// The bytes must be decoded with the same charset encrypt used to produce them.
			strCryptograph = new String(decoder.decodeBuffer(strCryptograph,charset),charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String strReturn = new String();
		String strTemp = new String();
		// The last char is the key. The earlier empty-string check matters because charAt(length -
		// 1) would throw on "".
		int intTemp = (int) (strCryptograph.charAt(strCryptograph.length() - 1));
		strTemp = strCryptograph.substring(0, strCryptograph.length() - 1);
		for (int i = 0; i < strTemp.length(); i++) {
			int intCrypt = (int) strTemp.charAt(i);
			intCrypt ^= intTemp % 32;
			strReturn = strReturn + (char) intCrypt;
		}
		StringBuffer strRe = new StringBuffer(strReturn);
		// XOR with the same mask restores each char; reversing afterwards undoes the reversal done
		// first in encrypt.
		strRe = strRe.reverse();
		return strRe.toString();
	}

}
