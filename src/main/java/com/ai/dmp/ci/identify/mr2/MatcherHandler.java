/*
 * Declares one method that derives a string value from a rule and a record.
 */
package com.ai.dmp.ci.identify.mr2;

import com.ai.dmp.ci.identify.bean.ContActionRuleCacheBean;
import com.ai.dmp.ci.identify.bean.Result;

public interface MatcherHandler {
    public String handle(ContActionRuleCacheBean ruleBean,Result result);
}
