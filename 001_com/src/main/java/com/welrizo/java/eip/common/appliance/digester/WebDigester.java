/*
 * Web provisioning settings for the plain layout, kept as the raw strings from the
 * FullPolicySource, LimitedPolicy, FilteringOnly and RiskVision elements.
 */
package com.welrizo.java.eip.common.appliance.digester;

public class WebDigester {

	/**
	 * All four fields stay null when their element is absent, because the digester calls a setter
	 * only for elements it actually meets.
	 */
	private String fullPolicySource;
	private String limitedPolicy;
	private String filteringOnly;
	private String riskVision;
	
	public String getFullPolicySource() {
		return fullPolicySource;
	}
	public void setFullPolicySource(String fullPolicySource) {
		this.fullPolicySource = fullPolicySource;
	}
	public String getLimitedPolicy() {
		return limitedPolicy;
	}
	public void setLimitedPolicy(String limitedPolicy) {
		this.limitedPolicy = limitedPolicy;
	}
	public String getFilteringOnly() {
		return filteringOnly;
	}
	public void setFilteringOnly(String filteringOnly) {
		this.filteringOnly = filteringOnly;
	}
	public String getRiskVision() {
		return riskVision;
	}
	public void setRiskVision(String riskVision) {
		this.riskVision = riskVision;
	}


}
