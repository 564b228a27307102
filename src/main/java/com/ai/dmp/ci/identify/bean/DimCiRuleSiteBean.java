package com.ai.dmp.ci.identify.bean;

import com.ai.dmp.ci.common.bean.DimSite;

/**
 * 网站识别规则 dim_ci_rule_site，字段同DimSite
 */
public class DimCiRuleSiteBean extends DimSite {
}
