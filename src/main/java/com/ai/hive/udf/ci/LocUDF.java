/*
 * Hive UDF that maps a URL to the location id set by the location rule matcher. The first call
 * runs CiInit, loads the location rule list into MatcherUtil and then initializes the matcher.
 * Later calls only build a Result from the URL, parse it, match it and return loc_id.
 */
package com.ai.hive.udf.ci;

import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.core.matcher.BaseMatcher;
import com.ai.dmp.ci.identify.core.matcher.loc.LocMatcher;
import com.ai.dmp.ci.identify.util.DaoUtil;
import com.ai.dmp.ci.identify.util.MatcherUtil;
import com.ai.dmp.ci.identify.util.ResultUtil;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class LocUDF extends UDF {
    /**
     * Static, so setup is shared by every instance in the JVM. The flag turns true only after
     * initialize returns, so a failed setup is retried on the next row.
     */
    private static boolean isInit = false;
    private static BaseMatcher locFlagMatcher;
    private Text nullText = new Text("");

    public static void main(String[] args) {
        LocUDF filter = new LocUDF();
        System.out.println(filter.evaluate(new Text(
                "http://common.diditaxi.com.cn?a=xxxx&lng=135.1&lat=32.2&b=xxxx")));
    }

    public Text evaluate(Text urlText) {
        try {
            if (!isInit) {
                CiInit.init();
                locFlagMatcher = LocMatcher.getInstance();
                MatcherUtil.locRuleList = DaoUtil.ciDao.queryAllDimCiRuleLocBean();
                locFlagMatcher.initialize();
                isInit = true;
            }
            Result result = new Result();
            result.set("s_url", urlText.toString());
            ResultUtil.parse(result);
            locFlagMatcher.match(result);
            return new Text(result.get("loc_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty Text is returned whenever a step throws.
        return nullText;
    }

}
