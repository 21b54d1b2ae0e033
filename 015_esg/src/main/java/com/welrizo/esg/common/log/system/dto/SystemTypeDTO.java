/*
 * A serializable pair of id and name for one system log type, with plain accessors.
 */
package com.welrizo.esg.common.log.system.dto;

import java.io.Serializable;

/**
 * A system log type, offered as a search choice.
 */
public class SystemTypeDTO implements Serializable {

	/**
	 * Boxed, so it stays null until set.
	 */
	private Integer systemTypeId;
	private String systemType;

	public Integer getSystemTypeId() {
		return systemTypeId;
	}

	public void setSystemTypeId(Integer systemTypeId) {
		this.systemTypeId = systemTypeId;
	}

	public String getSystemType() {
		return systemType;
	}

	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

}
