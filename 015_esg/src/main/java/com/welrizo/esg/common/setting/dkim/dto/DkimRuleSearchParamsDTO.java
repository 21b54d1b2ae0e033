/*
 * Search criteria for DKIM rules, holding only a name.
 */
package com.welrizo.esg.common.setting.dkim.dto;

import com.welrizo.esg.common.base.dto.BaseSearchParamsDTO;

public class DkimRuleSearchParamsDTO extends BaseSearchParamsDTO {

	private String name;

	private static final long serialVersionUID = 1L;

	/**
	 * Resets the criteria back to null.
	 */
	public void initParams() {
		name = null;
	}

	/**
	 * Builds a fresh instance rather than calling super.clone, so only the name is carried over.
	 * The exception is declared but never thrown.
	 */
	public Object clone() throws CloneNotSupportedException {
		DkimRuleSearchParamsDTO that = new DkimRuleSearchParamsDTO();
		that.setName(this.name);
		return that;
	}

	public String toString() {
		// A null name prints as "  Name:null".
		return "  Name:" + this.name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
