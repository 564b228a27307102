package com.ai.Entry;

/**
 * All values are Strings stored as given, null included; nothing is checked.
 */
public class DmpSrvCrowdBd {
	private String flagId ;
	private String dayId ;
	private String owner ;
	private String TypeId ;
	private String flagType ;
	private String CrowdId ;
	public String getFlagId() {
		return flagId;
	}
	public void setFlagId(String flagId) {
		this.flagId = flagId;
	}
	public String getDayId() {
		return dayId;
	}
	public void setDayId(String dayId) {
		this.dayId = dayId;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getTypeId() {
		return TypeId;
	}
	/**
	 * The field's capital T keeps the parameter from shadowing it, so no this is needed.
	 */
	public void setTypeId(String typeId) {
		TypeId = typeId;
	}
	public String getFlagType() {
		return flagType;
	}
	public void setFlagType(String flagType) {
		this.flagType = flagType;
	}
	public String getCrowdId() {
		return CrowdId;
	}
	public void setCrowdId(String crowdId) {
		CrowdId = crowdId;
	}
	
}
