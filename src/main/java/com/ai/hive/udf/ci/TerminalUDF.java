/*
 * Hive UDF that returns one terminal attribute for a URL and user agent, chosen by the name given
 * in the first argument. The first call runs CiInit, loads the terminal rules into MatcherUtil,
 * and then creates and initializes a TerminalMatcher held in a static field. Each call then fills
 * a Result with both strings, parses it, matches it and returns the field that the first argument
 * names.
 */
package com.ai.hive.udf.ci;

import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.core.matcher.terminal.TerminalMatcher;
import com.ai.dmp.ci.identify.util.DaoUtil;
import com.ai.dmp.ci.identify.util.MatcherUtil;
import com.ai.dmp.ci.identify.util.ResultUtil;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class TerminalUDF extends UDF {
    private Text nullText = new Text("");
    private static boolean isInit = false;
    /**
     * Built with new rather than getInstance, but still static, so one matcher serves every
     * instance of this class.
     */
    private static TerminalMatcher terminalMatcher;

    public static void main(String[] args) {
        TerminalUDF filter = new TerminalUDF();
        System.out.println(filter.evaluate(new Text("device_model"), new Text("http://a.com?b=x&c=x&device_model=MotoNewX"), new Text("Mozilla/5.0 (Linux; U; Android 4.0.3; zh_CN; Coolpad 8079; Build/IML74K) cn.ninegame.gamemanager/18; NineGameClient/android ve/2 dxxx  xx")));
        System.out.println(filter.evaluate(new Text("device_type"), new Text("http://a.com?b=x&c=x&device_model=MotoNewX"), new Text("Mozilla/5.0 (Linux; U; Android 4.0.3; zh_CN; Coolpad 8079; Build/IML74K) cn.ninegame.gamemanager/18; NineGameClient/android ve/2 dxxx  xx")));
        System.out.println(filter.evaluate(new Text("device_os"), new Text("http://a.com?b=x&c=x&device_model=MotoNewX"), new Text("Mozilla/5.0 (Linux; U; Android 4.0.3; zh_CN; Coolpad 8079; Build/IML74K) cn.ninegame.gamemanager/18; NineGameClient/android ve/2 dxxx  xx")));
        System.out.println(filter.evaluate(new Text("device_browser"), new Text("http://a.com?b=x&c=x&device_model=MotoNewX"), new Text("Mozilla/5.0 (Linux; U; Android 4.0.3; zh_CN; Coolpad 8079; Build/IML74K) cn.ninegame.gamemanager/18; NineGameClient/android ve/2 dxxx  xx MQQBrow")));
    }

    public Text evaluate(Text terminalTypeText, Text urlText, Text uaText) {
        try {
            if (!isInit) {
                CiInit.init();
                MatcherUtil.terminalList = DaoUtil.ciDao.queryAllDimCiRuleTerminalBean();
                terminalMatcher = new TerminalMatcher();
                terminalMatcher.initialize();
                // Set only after the rules are loaded and the matcher is initialized, so a throw
                // before this point makes the next row retry setup.
                isInit = true;
            }
            Result result = new Result();
            result.set("s_url", urlText.toString());
            result.set("s_ua", uaText.toString());
            ResultUtil.parse(result);
            terminalMatcher.match(result);
            // The first argument is used unchanged as the Result key, so names such as
            // "device_model", "device_type", "device_os" or "device_browser" read the field of
            // that name. No name is checked against a fixed set.
            return new Text(result.get(terminalTypeText.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nullText;
    }

}
