package com.welrizo.esg.common.base.dto;

/**
 * Base of the named configuration objects of the appliance: each has a name, a description, the
 * uid the appliance gives it, and whether other configuration uses it.
 */
public class BaseNamedOMDTO extends BaseDTO {
	protected String name;
	protected String description;
	protected String uid;
	protected boolean inUsed;

	public BaseNamedOMDTO() {
	}

	public BaseNamedOMDTO(String name, String uid, boolean inUsed) {
		this.name = name;
		this.uid = uid;
		this.inUsed = inUsed;
	}

	public BaseNamedOMDTO(String name, String uid, boolean inUsed, String description) {
		this(name, uid, inUsed);
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public boolean isInUsed() {
		return inUsed;
	}

	public void setInUsed(boolean inUsed) {
		this.inUsed = inUsed;
	}
}
