package com.ai.dmp.ci.common.bean;

public class DimCont {
	private String contId;
	/**
	 * As a primitive double it reads 0.0 until set.
	 */
	private double priorityLevel;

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

}
