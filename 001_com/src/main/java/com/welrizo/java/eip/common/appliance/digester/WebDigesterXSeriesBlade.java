/*
 * Web provisioning settings for one X-Series blade, stored as the raw text of the naonly,
 * limitedpolicy and filteringonly elements.
 */
package com.welrizo.java.eip.common.appliance.digester;

public class WebDigesterXSeriesBlade {

	private String limitedPolicy;
	private String filteringOnly;
	/**
	 * Set from the lowercase naonly element; it stays null when that element is missing.
	 */
	private String naOnly;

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

	public String getNaOnly() {
		return naOnly;
	}
	public void setNaOnly(String naOnly) {
		this.naOnly = naOnly;
	}
}
