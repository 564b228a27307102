package com.ai.dmp.ci.identify.mr2;

/**
 * dmp_uc_tags(_m)_bh 的一行（10列），加上用户类型和小时
 */
public class DmpUcTags {
    private String mixUid;
    private String appId;
    private String siteId;
    private String contId;
    private String actionId;
    private String value;
    private String valueTypeId;
    private String duration;
    private String lastTimestamp;
    private String count;
    private String userType;
    private String hourId;

    /**
     * userType and hourId are not among the 10 columns and stay null until their setters run.
     * Job2ReduceOutPut treats a null user type as broadband.
     */
    public DmpUcTags(String mixUid, String appId, String siteId, String contId, String actionId, String value, String valueTypeId, String duration, String lastTimestamp, String count) {
        this.mixUid = mixUid;
        this.appId = appId;
        this.siteId = siteId;
        this.contId = contId;
        this.actionId = actionId;
        this.value = value;
        this.valueTypeId = valueTypeId;
        this.duration = duration;
        this.lastTimestamp = lastTimestamp;
        this.count = count;
    }

    public String getMixUid() {
        return mixUid;
    }

    public String getAppId() {
        return appId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getContId() {
        return contId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getValue() {
        return value;
    }

    /**
     * value is the only column that can be replaced after construction.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getValueTypeId() {
        return valueTypeId;
    }

    public String getDuration() {
        return duration;
    }

    public String getLastTimestamp() {
        return lastTimestamp;
    }

    public String getCount() {
        return count;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getHourId() {
        return hourId;
    }

    public void setHourId(String hourId) {
        this.hourId = hourId;
    }
}
