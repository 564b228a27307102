/*
 * Mutable holder for one key's statistics: a last timestamp, a minimum timestamp and a count. All
 * three start at zero and are public as well as exposed through getters and setters.
 */
package com.ai.dmp.ci.identify.bean;

public class Value {
	// 最后时间戳
	public long lastTimestamp;
	// 最小时间戳
	public long minTimestamp;
	// 次数
	public long count;
	
	public long getLastTimestamp() {
		return lastTimestamp;
	}
	public void setLastTimestamp(long lastTimestamp) {
		this.lastTimestamp = lastTimestamp;
	}
	public long getMinTimestamp() {
		return minTimestamp;
	}
	public void setMinTimestamp(long minTimestamp) {
		this.minTimestamp = minTimestamp;
	}
	public long getCount() {
		return count;
	}
	public void setCount(long count) {
		this.count = count;
	}
}
