package com.ai.Entry;

/**
 * UA关键词维表 dim_ua_kw
 */
public class DimUaKW {
	/**
	 * id is a primitive int, so it reads as 0 when never set.
	 */
	private int id;
	private String kw;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getKw() {
		return kw;
	}
	public void setKw(String kw) {
		this.kw = kw;
	}
}
