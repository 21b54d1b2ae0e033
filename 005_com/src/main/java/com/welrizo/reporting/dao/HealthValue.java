package com.welrizo.reporting.dao;

/**
 * One row of a dashboard health query: a type code, its label and a count. Queries that give only
 * a count leave the type at 0.
 */
public class HealthValue {
	private int type = 0;
	private String typeStr = null;
	private int value = 0;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTypeStr(String typeStr) {
		this.typeStr = typeStr;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
