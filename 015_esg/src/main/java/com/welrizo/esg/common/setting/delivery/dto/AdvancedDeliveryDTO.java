package com.welrizo.esg.common.setting.delivery.dto;

/**
 * Data transfer object representing the advanced delivery settings
 *
 */
public class AdvancedDeliveryDTO {

	/**
	 * Fields have no initializer, so an unset DTO returns null for the strings and false for
	 * userAdminEmail.
	 */
	private String retryInterval;
	private String retryPeriod;
	private String postmasterAddress;
	private boolean userAdminEmail;

	/**
	 * @return the retryInterval
	 */
	public String getRetryInterval() {
		return retryInterval;
	}

	/**
	 * @param retryInterval the retryInterval to set
	 */
	public void setRetryInterval(String retryInterval) {
		this.retryInterval = retryInterval;
	}

	/**
	 * @return the retryPeriod
	 */
	public String getRetryPeriod() {
		return retryPeriod;
	}

	/**
	 * @param retryPeriod the retryPeriod to set
	 */
	public void setRetryPeriod(String retryPeriod) {
		this.retryPeriod = retryPeriod;
	}

	/**
	 * @return the postmasterAddress
	 */
	public String getPostmasterAddress() {
		return postmasterAddress;
	}

	/**
	 * @param postmasterAddress the postmasterAddress to set
	 */
	public void setPostmasterAddress(String postmasterAddress) {
		this.postmasterAddress = postmasterAddress;
	}

	public void setUserAdminEmail(boolean userAdminEmail) {
		this.userAdminEmail = userAdminEmail;
	}

	public boolean isUserAdminEmail() {
		return userAdminEmail;
	}

}
