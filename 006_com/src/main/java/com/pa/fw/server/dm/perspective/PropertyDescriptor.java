package com.pa.fw.server.dm.perspective;

/**
 * One property of a perspective: the entity property path and the alias it is selected as
 * (empty for none).
 */
public class PropertyDescriptor {

	private String name;

	private String alias;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
