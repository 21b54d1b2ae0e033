package com.welrizo.esg.common.policy.filter.dto;

import java.io.Serializable;

/**
 * A bypass entry of a filter: messages from the sender, or with an attachment whose name contains
 * the file name, skip the filter. The fields start as "" for the edit form. Each filter keeps its
 * entries under its own subclass.
 */
public abstract class BaseByPassDTO implements Serializable {

	private String name = "";
	private String sender = "";
	private String fileName = "";
	/**
	 * Validation message shown on the edit form.
	 */
	private String errMsg;
	private boolean selected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
