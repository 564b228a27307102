package com.ai.dmp.ci.identify.bean;

/**
 * Host规则 dim_ci_rule_host
 */
public class DimCiRuleHost extends BaseMatchBean {
}
