/*
 * Serializable holder of a search request for a user directory's email addresses. All five fields
 * are strings that stay null until set, and nothing here parses or checks them.
 */
package com.welrizo.esg.common.setting.validation.dto;

import java.io.Serializable;

/**
 * Search parameters for the cached email addresses of a user directory.
 */
public class UDEmailAddressSearchParamDTO implements Serializable {

	private String udId;
	private String udName;
	private String udType;
	/**
	 * Kept as text, e.g. "2"; whoever uses it must parse it into a number.
	 */
	private String pageNum;
	private String searchKeyword;

	public String getUdId() {
		return udId;
	}

	public void setUdId(String udId) {
		this.udId = udId;
	}

	public String getUdName() {
		return udName;
	}

	public void setUdName(String udName) {
		this.udName = udName;
	}

	public String getUdType() {
		return udType;
	}

	public void setUdType(String udType) {
		this.udType = udType;
	}

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public String getSearchKeyword() {
		return searchKeyword;
	}

	public void setSearchKeyword(String searchKeyword) {
		this.searchKeyword = searchKeyword;
	}

}
