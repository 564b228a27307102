/*
 * Plain bean for one APP dimension row: an integer app id, a content id string and a double
 * priority level, all set through setters.
 */
package com.ai.dmp.ci.identify.bean;

/**
 * APP 维表信息
 */
public class DimAppBean {
	// APP ID
	private int appId;
	// 内容ID
	private String contId;
	
	// 优先级
	private double priorityLevel;
	
	public DimAppBean() {
	
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getContId() {
		return contId;
	}

	public void setContId(String contId) {
		this.contId = contId;
	}

	public double getPriorityLevel() {
		return priorityLevel;
	}

	public void setPriorityLevel(double priorityLevel) {
		this.priorityLevel = priorityLevel;
	}

	@Override
	public String toString() {
		// Every value is wrapped in single quotes, including the numeric ones, for example
		// appId='5', priorityLevel='1.0'.
		return "DimAppBean{" +
				"appId='" + appId + '\'' +
				", contId='" + contId + '\'' +
				", priorityLevel='" + priorityLevel + '\'' +
				'}';
	}
}
