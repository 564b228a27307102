package com.ai.Entry;

/**
 * 人群包维表 dim_crowd
 */
public class DimCrowd {
	/**
	 * Both fields are stored as given, with no trimming or null checks.
	 */
	private String typeId;
	private String tags;
	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
}
