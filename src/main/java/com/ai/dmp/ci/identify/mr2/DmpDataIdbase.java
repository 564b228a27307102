/*
 * Holds one base record read by the reducer: an id, a standard tags string, a value type id and a
 * top domain. The reducer copies the standard tags onto every tag row with the same key and uses
 * the top domain as a counter name. The no-argument constructor leaves all four fields null.
 */
package com.ai.dmp.ci.identify.mr2;

public class DmpDataIdbase {
    private String id;
    private String stdTags;
    private String valueTypeId;
    private String topDomain;
    
    public DmpDataIdbase(String id, String stdTags, String valueTypeId,String topDomain) {
        this.id = id;
        this.stdTags = stdTags;
        this.valueTypeId = valueTypeId;
        this.topDomain = topDomain;
    }
    
    
    public DmpDataIdbase() {}


    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getStdTags() {
        return stdTags;
    }
    public void setStdTags(String stdTags) {
        this.stdTags = stdTags;
    }
    public String getValueTypeId() {
        return valueTypeId;
    }
    public void setValueTypeId(String valueTypeId) {
        this.valueTypeId = valueTypeId;
    }
    public String getTopDomain() {
        return topDomain;
    }
    public void setTopDomain(String topDomain) {
        this.topDomain = topDomain;
    }
    
}
