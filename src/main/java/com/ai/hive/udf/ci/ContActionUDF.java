/*
 * Hive UDF that returns one field of every content-action entry found for a URL and user agent,
 * joined with '|'. The first argument picks the field: "cont_id", "action_id" or "value", while
 * any other text picks the value type id. The synchronized init loads the content-action, app, app
 * dimension and UA keyword lists into MatcherUtil and then initializes the three matchers. Each
 * evaluate runs the content-action matcher, then the UA app matcher, and then the URL app matcher
 * only when the UA one returns false. Finally it reads the entry list from the Result.
 */
package com.ai.hive.udf.ci;

import com.ai.dmp.ci.identify.bean.ContActionEntry;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.core.matcher.BaseMatcher;
import com.ai.dmp.ci.identify.core.matcher.app.AppMatcher;
import com.ai.dmp.ci.identify.core.matcher.app.AppUaMatcher;
import com.ai.dmp.ci.identify.core.matcher.contaction.ContActionMatcher;
import com.ai.dmp.ci.identify.util.DaoUtil;
import com.ai.dmp.ci.identify.util.MatcherUtil;
import com.ai.dmp.ci.identify.util.ResultUtil;

import java.util.List;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

public class ContActionUDF extends UDF {

    /**
     * Unlike the other UDFs here, these fields are per instance, so each UDF object runs its own
     * setup.
     */
    Text nullText = new Text("");
    private boolean isInit = false;
    private ContActionMatcher contActionFlagMatcher;
    private BaseMatcher appFlagMatcher;
    private BaseMatcher appUaFlagMatcher;

    public static void main(String[] args) {
        ContActionUDF filter = new ContActionUDF();
        System.out.println(filter.evaluate(new Text("cont_id"),
                new Text("http://api.unipay.qq.com"), new Text("xxx")));
    }

    /**
     * isInit is checked again under the lock, so a thread that waited does not reload the lists.
     * An exception is only printed and leaves isInit false, so the next evaluate tries the whole
     * setup again.
     */
    private synchronized void init() {
        try {
            if (!isInit) {
                CiInit.init();
                MatcherUtil.contActionRuleList = DaoUtil.ciDao.queryAllDimCiRuleContActionBean();
                MatcherUtil.appRuleList = DaoUtil.ciDao.queryAllDimCiRuleAppBean();
                MatcherUtil.dimAppList = DaoUtil.ciDao.queryAllDimAppBean();
                MatcherUtil.uaKwList = DaoUtil.ciDao.queryAllDimUaKwBeanBean();

                contActionFlagMatcher = ContActionMatcher.getInstance();
                contActionFlagMatcher.initialize();
                appFlagMatcher = AppMatcher.getInstance();
                appFlagMatcher.initialize();
                appUaFlagMatcher = AppUaMatcher.getInstance();
                appUaFlagMatcher.initialize();
                isInit = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Text evaluate(Text flagText, Text urlText, Text uaText) {
        try {
            if (!isInit) {
                init();
            }
            Result result = new Result();
            result.set("s_url", urlText.toString());
            result.set("s_ua", uaText.toString());
            ResultUtil.parse(result);
            contActionFlagMatcher.match(result);
            boolean flag = appUaFlagMatcher.match(result);
            if (!flag) {
                appFlagMatcher.match(result);
            }
            List<ContActionEntry> list = result.getContActionList();
            // A null list and an empty list both give the empty nullText.
            if (list == null || list.size() == 0) {
                return nullText;
            }
            StringBuilder sbBuilder = new StringBuilder("");
            if ("cont_id".equals(flagText.toString())) {
                for (ContActionEntry entry : list) {
                    // Entries whose chosen field is the empty string are skipped. Every kept value
                    // is followed by '|', so ids A and B give "A|B|".
                    if (!"".equals(entry.getContId())) {
                        sbBuilder.append(entry.getContId()).append("|");
                    }
                }
            }
            else if ("action_id".equals(flagText.toString())) {
                for (ContActionEntry entry : list) {
                    if (!"".equals(entry.getActionId())) {
                        sbBuilder.append(entry.getActionId()).append("|");
                    }
                }
            }
            else if ("value".equals(flagText.toString())) {
                for (ContActionEntry entry : list) {
                    if (!"".equals(entry.getValue())) {
                        sbBuilder.append(entry.getValue()).append("|");
                    }
                }
            }
            else {
                // Any flag other than the three names, including a misspelled one, falls through
                // to the value type id.
                for (ContActionEntry entry : list) {
                    if (!"".equals(entry.getValueTypeId())) {
                        sbBuilder.append(entry.getValueTypeId()).append("|");
                    }
                }
            }
            return new Text(sbBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nullText;
    }
}
