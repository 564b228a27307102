package com.ai.dmp.ci.identify.bean;

import com.ai.dmp.ci.common.util.WordSeg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一条记录的识别结果。flag为true时读写本记录(valueMap)，为false时读写外链(refValueMap)
 */
public class Result {
	public Map<String, String> valueMap = new HashMap<String, String>();
	public Map<String, String> refValueMap = new HashMap<String, String>();
	public boolean flag = true;
	// 外链规则命中
	public boolean ifRef;
	// URL参数和外链参数，由ResultUtil.parse填充
	public Map<String, String> urlParamMap = new HashMap<String, String>();
	public Map<String, String> refParamMap = new HashMap<String, String>();
	private List<ContActionEntry> contActionList = new ArrayList<ContActionEntry>();
	private List<ContActionEntry> refContActionList = new ArrayList<ContActionEntry>();

	/**
	 * 没有的key返回空串
	 */
	public String get(String key) {
		String value = (flag ? valueMap : refValueMap).get(key);
		return value == null ? "" : value;
	}

	public void set(String key, String value) {
		(flag ? valueMap : refValueMap).put(key, value);
	}

	/**
	 * 当前URL（flag为false时为外链）的参数值，原样未解码
	 */
	public String getUrlParamValue(String key) {
		return (flag ? urlParamMap : refParamMap).get(key);
	}

	public String getRefParamValue(String key) {
		return refParamMap.get(key);
	}

	public List<String> getUaWordList() {
		return WordSeg.wordSeg(get("s_ua"));
	}

	public List<ContActionEntry> getContActionList() {
		return flag ? contActionList : refContActionList;
	}

	public void addContAction(ContActionEntry entry) {
		getContActionList().add(entry);
	}
}
