package com.ai.dmp.ci.identify.bean;

/**
 * DSP字典 dim_dsp_dict
 */
public class DimDspDict {
	private String dspId;
	private String dspName;

	public String getDspId() {
		return dspId;
	}

	public void setDspId(String dspId) {
		this.dspId = dspId;
	}

	public String getDspName() {
		return dspName;
	}

	public void setDspName(String dspName) {
		this.dspName = dspName;
	}
}
