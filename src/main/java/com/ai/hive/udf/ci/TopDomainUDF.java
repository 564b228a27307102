/*
 * Hive UDF that returns the top domain of a URL. It runs the same site matcher setup and matching
 * steps as SiteUDF but reads top_domain from the Result instead of site_id.
 */
package com.ai.hive.udf.ci;

import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.core.matcher.BaseMatcher;
import com.ai.dmp.ci.identify.core.matcher.site.SiteMatcher;
import com.ai.dmp.ci.identify.util.ResultUtil;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class TopDomainUDF extends UDF {
    private Text nullText = new Text("");
    /**
     * This static flag is separate from SiteUDF's, so each class makes its own initialize call on
     * the SiteMatcher instance during its first evaluate.
     */
    private static boolean isInit = false;
    private static BaseMatcher siteFlagMatcher;

    public static void main(String[] args) {
        TopDomainUDF filter = new TopDomainUDF();
        System.out.println(filter.evaluate(new Text(
                "http://diditaxi.com.cn?a=xxxx&phone=13900000000&b=xxxx")));
        System.out.println(filter.evaluate(new Text("http://i.go.sohu.com?a=xxxx&imei=860000000000001&b=xxxx")));
        System.out.println(filter.evaluate(new Text("http://api.weibo.cn?a=xxxx&imsi=460010000000001&b=xxxx")));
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
            return new Text(result.get("top_domain"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty Text is returned when parsing, matching or setup throws.
        return nullText;
    }

}
