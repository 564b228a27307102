/*
 * Hive UDF that returns the app id the rule matchers assign to a URL and a user-agent string. On
 * the first call it runs the shared CiInit setup and loads app rules, app dimension rows and UA
 * keyword rows into MatcherUtil's static lists. Only then does it initialize the UA-based and
 * URL-based app matchers. Each call builds a Result from both strings and lets ResultUtil parse
 * it. It tries the UA matcher first and runs the URL matcher only when that returns false.
 */
package com.ai.hive.udf.ci;

import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.core.matcher.BaseMatcher;
import com.ai.dmp.ci.identify.core.matcher.app.AppMatcher;
import com.ai.dmp.ci.identify.core.matcher.app.AppUaMatcher;
import com.ai.dmp.ci.identify.util.DaoUtil;
import com.ai.dmp.ci.identify.util.MatcherUtil;
import com.ai.dmp.ci.identify.util.ResultUtil;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class AppUDF extends UDF {
    /**
     * Static, so one pair of matchers and one isInit flag serve every instance of this class in
     * the JVM.
     */
    private static BaseMatcher appFlagMatcher;
    private static BaseMatcher appUaFlagMatcher;
    private static boolean isInit = false;
    private Text nullText = new Text();

    public static void main(String[] args) {
        AppUDF filter = new AppUDF();
        System.out.println(filter.evaluate(new Text("http://app.navi.baidu.com?a=xxxx&b=xxxx"), new Text("xxxx")));
        System.out.println(filter.evaluate(new Text("http://baidu.com?a=xxxx&b=xxxx"), new Text("baiduboxapp")));
        System.out.println(filter.evaluate(new Text("http://a.com?b=xxxx&c=xxxx"), new Text("MQQBrowser")));
    }

    public Text evaluate(Text urlText, Text uaText) {
        try {
            if (!isInit) {
                CiInit.init();
                MatcherUtil.appRuleList = DaoUtil.ciDao.queryAllDimCiRuleAppBean();
                MatcherUtil.dimAppList = DaoUtil.ciDao.queryAllDimAppBean();
                MatcherUtil.uaKwList = DaoUtil.ciDao.queryAllDimUaKwBeanBean();
                appFlagMatcher = AppMatcher.getInstance();
                appFlagMatcher.initialize();
                appUaFlagMatcher = AppUaMatcher.getInstance();
                appUaFlagMatcher.initialize();
                // Set last, so a throw anywhere in setup leaves it false and the next row repeats
                // the whole setup.
                isInit = true;
            }
            Result result = new Result();
            result.set("s_url", urlText.toString());
            result.set("s_ua", uaText.toString());
            ResultUtil.parse(result);
            // A true result from the UA matcher skips the URL matcher, so a UA match decides
            // app_id.
            boolean flag = appUaFlagMatcher.match(result);
            if (!flag) {
                appFlagMatcher.match(result);
            }
            return new Text(result.get("app_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty Text is returned when any step throws, setup included.
        return nullText;
    }

}
