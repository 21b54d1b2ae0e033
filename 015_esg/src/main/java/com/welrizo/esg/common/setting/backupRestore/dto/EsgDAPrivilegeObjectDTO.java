/*
 * A mutable bean pairing an id with a name, with a toString that shows both.
 */
package com.welrizo.esg.common.setting.backupRestore.dto;

/**
 * Data transform object for EsgDAPrivilegeObject Object
 */
public class EsgDAPrivilegeObjectDTO {

	/**
	 * Reads 0 until set.
	 */
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "EsgDAPrivilegeObjectDTO [id=" + id + ", name=" + name + "]";
	}

}
