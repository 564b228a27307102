package com.ai.dmp.ci.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * UA分词：以空格和 / ; ( ) , [ ] 切分，去掉空词
 */
public class WordSeg {

	public static List<String> wordSeg(String str) {
		List<String> wordList = new ArrayList<String>();
		if (StringUtil.isEmpty(str)) {
			return wordList;
		}
		// A run of delimiters splits once; a leading delimiter yields an empty first token, which
		// is dropped below.
		for (String word : str.split("[\\s/;(),\\[\\]]+")) {
			if (word.length() > 0) {
				wordList.add(word);
			}
		}
		return wordList;
	}
}
