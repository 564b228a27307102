/*
 * Hive UDF that extracts a user flag, such as an imei value, from a URL, with the flag named by
 * the first argument. It returns that flag after the blacklist filter has run over the Result. The
 * first call runs CiInit, loads only the rules for that flag type into MatcherUtil, and
 * initializes the user-flag matcher and the blacklist filter. Each call then parses a Result from
 * the URL, matches it, filters it and returns the field that the flag type names.
 */
package com.ai.hive.udf.ci;

import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.core.blacklist.BlackListFilter;
import com.ai.dmp.ci.identify.core.matcher.BaseMatcher;
import com.ai.dmp.ci.identify.core.matcher.userflag.UserFlagMatcher;
import com.ai.dmp.ci.identify.util.DaoUtil;
import com.ai.dmp.ci.identify.util.MatcherUtil;
import com.ai.dmp.ci.identify.util.ResultUtil;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;
import org.apache.log4j.Logger;

public class UserFlagUDF extends UDF {
    private static boolean isInit = false;
    private static BaseMatcher userFlagMatcher;
    private static BlackListFilter blackListFilter = null;
    private Text nullText = new Text("");
    private static Logger log = Logger.getLogger(UserFlagUDF.class);

    public static void main(String[] args)
    {
		String url="http://api.mobile.youku.com/openapi-wireless/initial?pid=a8ed3849e67c500c&guid=ad782a1af56bb0ee7fa874650fe2757a&mac=00%3A00%3A00%3A00%3A00%3A01&imei=860000000000001&ver=2.6.0&brand=motorola&btype=XT1085&os=Android&os_ver=5.1&wt=1080&ht=1776&imsi=460010000000001&uuid=&deviceid=&time=1447579144826&operator=%E4%B8%AD%E5%9B%BD%E7%94%B5%E4%BF%A1_46003&network=14";
		UserFlagUDF filter = new UserFlagUDF();
		Text imei = filter.evaluate(new Text("imei"), new Text(url));
		System.out.println(imei);
		System.out.println(imei.getLength());
		System.out.println("end");
	}

    public Text evaluate(Text flagTypeText, Text urlText) {
        try {
            if (!isInit) {
                CiInit.init();
                userFlagMatcher = UserFlagMatcher.getInstance();
                blackListFilter = BlackListFilter.getInstance();
                // The rule query uses the flag type of the first row seen. Because isInit is
                // static, later rows keep those rules whatever type they pass.
                MatcherUtil.userFlagList = DaoUtil.ciDao
                        .queryDimCiRuleUserFlagBean(flagTypeText.toString());
                userFlagMatcher.initialize();
                blackListFilter.initialize();
                isInit = true;
            }
            Result result = new Result();
            result.set("s_url", urlText.toString());
            ResultUtil.parse(result);
            userFlagMatcher.match(result);
            // Filtering runs after matching, so it sees the flag values the matcher has set.
            blackListFilter.filter(result);
            return new Text(result.get(flagTypeText.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty Text is returned when any step throws.
        return nullText;
    }

}
