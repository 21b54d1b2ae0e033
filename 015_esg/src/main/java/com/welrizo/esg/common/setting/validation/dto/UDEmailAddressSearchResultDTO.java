/*
 * One result page: the search parameters it answers, total and range counts, the addresses found,
 * and an error code. Unlike the parameter DTO it carries, it is not Serializable.
 */
package com.welrizo.esg.common.setting.validation.dto;

import java.util.List;

/**
 * One page of the cached email addresses of a user directory, or the error code of the request.
 */
public class UDEmailAddressSearchResultDTO {

	private UDEmailAddressSearchParamDTO searchParam;
	/**
	 * Starts at "0", so an unfilled result reports no matches, while startNum and endNum stay null
	 * until set.
	 */
	private String totalCount = "0";
	private String startNum;
	private String endNum;
	private String errorCode;
	/**
	 * Null until set, not an empty list, so readers must check for null before iterating.
	 */
	private List<UDEmailAddressDTO> emailAddressList;

	public UDEmailAddressSearchParamDTO getSearchParam() {
		return searchParam;
	}

	public void setSearchParam(UDEmailAddressSearchParamDTO searchParam) {
		this.searchParam = searchParam;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getStartNum() {
		return startNum;
	}

	public void setStartNum(String startNum) {
		this.startNum = startNum;
	}

	public String getEndNum() {
		return endNum;
	}

	public void setEndNum(String endNum) {
		this.endNum = endNum;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public List<UDEmailAddressDTO> getEmailAddressList() {
		return emailAddressList;
	}

	public void setEmailAddressList(List<UDEmailAddressDTO> emailAddressList) {
		this.emailAddressList = emailAddressList;
	}

}
