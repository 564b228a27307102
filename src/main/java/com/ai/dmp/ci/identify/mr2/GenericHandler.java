/*
 * Derives a value from a record's s_url using the rule's URL regex, as a MatcherHandler. getValue
 * takes the first match and joins groups 1, 2 and 3 as "g1.g2;g3", skipping empty parts. It
 * returns null unless group 3 is non-empty. main runs one sample pattern against one URL.
 */
package com.ai.dmp.ci.identify.mr2;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.bean.ContActionRuleCacheBean;
import com.ai.dmp.ci.identify.bean.Result;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class GenericHandler implements MatcherHandler {

    private static Logger log = Logger.getLogger(GenericHandler.class);

  

    @Override
    public String handle(ContActionRuleCacheBean ruleBean, Result result) {
        String url = result.get("s_url");
        Pattern pattern=ruleBean.getUrlRegexPattern();   
        return getValue(pattern,url);
    }   
    
    public String getValue(Pattern pattern,String url){    
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            StringBuilder sb = new StringBuilder();
            // A pattern with fewer than three groups never produces a value.
            if (matcher.groupCount() >= 3) {
                String v1 = matcher.group(1);
                String v2 = matcher.group(2);
                String v3 = matcher.group(3);
                if (!StringUtil.isEmpty(v1)) {
                    sb.append(v1).append(".");
                }
                if (!StringUtil.isEmpty(v2)) {
                    sb.append(v2);
                }
                // Groups "sh", "pudong" and "a75" give "sh.pudong;a75"; with group 1 empty the
                // result is "pudong;a75"; with group 3 empty the result is null even if groups 1
                // and 2 matched.
                if (!StringUtil.isEmpty(v3)) {
                    sb.append(";").append(v3);                   
                    return sb.toString();
                }
                
            } 
        } 
        
        return null;
        
    }
    
    public static void main(String[] args){
        GenericHandler fh=new GenericHandler();
        String url="http://newhouse.sh.fang.com/house/s/pudong/a75-b210000%2C20000-b4121-b5250-c412/?ctm=1.sh.xf_search.lpsearch_ts.2";
        url="http://esf.fang.com/house/c2150-d2200/";
        String patt="http://newhouse.([a-z]*).fang.com/house/s/([a-z]*)/([0-9a-zA-Z-%]+)";
        patt="http://esf.([a-z]*)[.]{0,1}fang.com/house[-]{0,1}([a-z0-9-]*)/([a-z0-9-]+)";
        url = "http://newhouse.huaian.fang.com/house/s/huaian";
        patt = "http://newhouse.([a-z]*)[.]{0,1}fang.com/house/s/([a-z]*)[/]{0,1}([0-9a-zA-Z-%]*)";
        
        Pattern pattern = Pattern.compile(patt,Pattern.CASE_INSENSITIVE);
        // Here group 1 and group 2 are both "huaian" and group 3 matches empty, so this prints
        // "ss:null".
        String ss= fh.getValue(pattern,url);
        
        System.out.println("ss:"+ss);
    }
}
