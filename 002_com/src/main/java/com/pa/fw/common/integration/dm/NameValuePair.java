package com.pa.fw.common.integration.dm;

import java.io.Serializable;

/**
 * A named string value, passed as a parameter or returned as a result of an integration call.
 */
public class NameValuePair implements Serializable {
	private static final long serialVersionUID = -6532624869516296874L;

	private String name;
	private String value;

	/**
	 * For web service binding, which fills the pair through its setters.
	 */
	public NameValuePair() {
	}

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
