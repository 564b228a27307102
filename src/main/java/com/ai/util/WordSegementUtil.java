/*
 * Builds search terms from a keyword. parseWord splits the input into tokens: each run of ASCII
 * letters, digits, '_' and '-' is one token, and every other char is a token by itself. If the
 * keyword contains any non-word char, wordSegmeng joins every contiguous run of tokens, longest
 * first, trims each one and drops duplicates. Otherwise it returns the keyword unchanged.
 */
package com.ai.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @ClassName: WordSegementUtil
 * @Description: 分词工具包
 *
 */

public class WordSegementUtil {
    /**
     * \W matches anything but ASCII letters, digits and '_', so '-', spaces and Chinese chars all
     * count as a match here, even though charString treats '-' as part of a word.
     */
    private static Pattern pattern = Pattern.compile("(\\W)+");// 判断查询是不是英文，数字，下划线，横线
    private static String charString = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-";

    public static void main(String[] args) {
        String str = "中华中华人民共和国 hadoop";
        List<String> list = wordSegmeng(str);
        for (int i = 0; i < list.size(); i++) {
            System.out.println(list.get(i));
        }
    }

    /**
     * 功能：将搜索词拆分后组装出所有连续片段（去重），不含非单词字符时原样返回
     */

    public static List<String> wordSegmeng(String kw) {
        List<String> termList = new ArrayList<String>();
        List<String> wordlist = parseWord(kw);

        // 判断查询是不是英文，数字，下划线，横线
        Matcher matcher = pattern.matcher(kw);
        // Example: "ab c" gives the tokens ["ab", " ", "c"] and yields ["ab c", "ab", "c", ""].
        // The lone space trims to an empty string.
        if (matcher.find()) {
            // 组装各种排列组合
            String item = null;
            int start = 0;
            int len = 0;
            for (int i = 0; i < wordlist.size(); i++) {
                for (int j = 0; j <= i; j++) {
                    start = j;
                    // Pass i produces fragments of length n - i starting at 0..i, giving n(n+1)/2
                    // fragments in all. Since contains keeps only the first occurrence, earlier
                    // (longer) fragments keep their place.
                    len = wordlist.size() - i;
                    item = concat(wordlist, start, len).trim();
                    if (!termList.contains(item)) {
                        termList.add(item);
                    }
                }
            }
        } else {
            // Input made only of word chars, including "", comes back as a single-element list.
            termList.add(kw);
        }

        return termList;
    }

    public static String concat(List<String> list, int start, int len) {
        // Joins the elements [start, start + len); len 0 gives "", and a range past the list size
        // throws IndexOutOfBoundsException.
        int endIndex = start + len;
        StringBuilder resultBuilder = new StringBuilder("");
        for (int i = start; i < endIndex; i++) {
            resultBuilder.append(list.get(i));
        }
        return resultBuilder.toString();

    }

    /**
     * 功能：将关键词拆分成字符 , 由字母、数字、下划线、横线组成的连续串不拆分
     * 
     * @param kw
     * @return
     */
    public static List<String> parseWord(String kw) {
        List<String> wordList = new ArrayList<String>();
        // -1 means no run of word chars is open.
        int start = -1;
        for (int i = 0; i < kw.length(); i++) {
            char ch = kw.charAt(i);
            if (charString.indexOf(kw.charAt(i)) >= 0) {
                // 是字母、数字、下划线、横线
                if (start == -1) {
                    start = i;
                }
                // A run reaching the last char has no following separator to close it, so it is
                // flushed here.
                if (i == kw.length() - 1) {
                    String word = kw.substring(start, kw.length());
                    if (word.length() > 0) {
                        wordList.add(word);
                    }
                }
            } else {
                // 不是字母，数字，下划线，横线
                if (start != -1) {
                    String word = kw.substring(start, i);
                    if (word.length() > 0) {
                        wordList.add(word);
                    }
                }
                // A separator first flushes any open run, then becomes its own token; for example,
                // "ab中c" gives ["ab", "中", "c"]. Splitting works on UTF-16 chars, so a surrogate
                // pair becomes two tokens.
                wordList.add("" + ch);
                start = -1;
            }
        }

        return wordList;
    }
}
