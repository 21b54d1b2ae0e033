/*
 * Holds the options of the filter typed "cbf": a sensitivity level, a size value with its own
 * enable switch, secondary content text and an HES flag.
 */
package com.welrizo.esg.common.policy.filter.dto;

import com.welrizo.esg.common.constants.PolicyConstants;

public class CommercialBulkDTO extends FilterDTO {
	private static final long serialVersionUID = 1L;
	/**
	 * Stored as the string "3072" and kept apart from enableSize, which starts false, so the value
	 * is carried even while disabled.
	 */
	private String size = "3072";
	private String secondaryContent;
	/**
	 * Defaults to the first entry of PolicyConstants.commercial_sensitivty.
	 */
	private String senstivity = PolicyConstants.commercial_sensitivty[0];
	private boolean enableSize;
	private boolean cbApplyHES = true;
	
	public boolean isCbApplyHES() {
		return cbApplyHES;
	}
	public void setCbApplyHES(boolean cbApplyHES) {
		this.cbApplyHES = cbApplyHES;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getSecondaryContent() {
		return secondaryContent;
	}
	public void setSecondaryContent(String secondaryContent) {
		this.secondaryContent = secondaryContent;
	}
	public String getSenstivity() {
		return senstivity;
	}
	public void setSenstivity(String senstivity) {
		this.senstivity = senstivity;
	}
	public boolean isEnableSize() {
		return enableSize;
	}
	public void setEnableSize(boolean enableSize) {
		this.enableSize = enableSize;
	}
	@Override
	public String getType() {
		return "cbf";
	}
	
}
