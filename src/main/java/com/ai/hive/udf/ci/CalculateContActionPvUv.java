/*
 * Hive UDF that counts the entries in a pipe-terminated list as pv and the distinct entries as uv,
 * so "12|23|34|23|" gives "pv : 4 | uv : 3".
 */
package com.ai.hive.udf.ci;

import java.util.HashSet;
import java.util.Set;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class CalculateContActionPvUv extends UDF {

    public static void main(String[] args) {
        CalculateContActionPvUv filter = new CalculateContActionPvUv();
        System.out.println(filter.evaluate(new Text("12|23|34|23|")));
    }

    public Text evaluate(Text resultText) {
        String str = resultText.toString();
        Set<String> set = new HashSet<String>();
        long sum = 0;
        int beginIndex = 0;
        int endIndex = 0;
        // Only text followed by a '|' is counted: "12|23" gives pv 1 and uv 1, and "||" gives pv 2
        // and uv 1 because the empty string counts as one entry.
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '|') {
                endIndex = i;
                sum++;
                set.add(str.substring(beginIndex, endIndex));
                beginIndex = i + 1;
            }
        }
        return new Text("pv : " + sum + " | uv : " + set.size());
    }
}
