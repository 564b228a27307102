package com.ai.dmp.ci.common.bean;

public class DimDataKwtag {

    /**
     * Primitive fields: an unset id reads as 0 and an unset priority as 0.0, never null.
     */
    private int kwtagId;
    private String kw;
    private double priorityLevel;

    public int getKwtagId() {
        return kwtagId;
    }

    public void setKwtagId(int kwtagId) {
        this.kwtagId = kwtagId;
    }

    public String getKw() {
        return kw;
    }

    public void setKw(String kw) {
        this.kw = kw;
    }

    public double getPriorityLevel() {
        return priorityLevel;
    }

    public void setPriorityLevel(double priorityLevel) {
        this.priorityLevel = priorityLevel;
    }
}
