/*
 * Hive UDF that returns the site id the site matcher assigns to a URL. Unlike the app and location
 * UDFs, it loads no rule list into MatcherUtil itself. The first call only runs CiInit and
 * initializes the site matcher. Each call then parses a Result built from the URL, matches it and
 * reads site_id.
 */
package com.ai.hive.udf.ci;

import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.core.matcher.BaseMatcher;
import com.ai.dmp.ci.identify.core.matcher.site.SiteMatcher;
import com.ai.dmp.ci.identify.util.ResultUtil;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class SiteUDF extends UDF {
    private Text nullText = new Text("");
    /**
     * The static flag and matcher are shared across instances, and isInit turns true only after
     * initialize returns without throwing.
     */
    private static boolean isInit = false;
    private static BaseMatcher siteFlagMatcher;

    public static void main(String[] args) {
        SiteUDF filter = new SiteUDF();
        System.out.println(filter
                .evaluate(new Text("http://diditaxi.com.cn?a=xxxx&phone=13900000000&b=xxxx")));
        System.out.println(filter
                .evaluate(new Text("http://i.go.sohu.com?a=xxxx&imei=860000000000001&b=xxxx")));
        System.out
                .println(filter.evaluate(new Text("http://api.weibo.cn?a=xxxx&imsi=460010000000001&b=xxxx")));
    }

    public Text evaluate(Text urlText) {
        try {
            if (!isInit) {
                CiInit.init();
                siteFlagMatcher = SiteMatcher.getInstance();
                siteFlagMatcher.initialize();
                isInit = true;
            }
            Result result = new Result();
            result.set("s_url", urlText.toString());
            ResultUtil.parse(result);
            siteFlagMatcher.match(result);
            return new Text(result.get("site_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty Text is returned when any step throws, setup included.
        return nullText;
    }

}
