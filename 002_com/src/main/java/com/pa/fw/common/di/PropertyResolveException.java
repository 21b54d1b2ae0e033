/*
 * Unchecked exception for a failed dependency injection. It keeps the property being set and the
 * bean name being looked up, and also writes both into its message.
 */
package com.pa.fw.common.di;

public class PropertyResolveException extends RuntimeException {

	public PropertyResolveException(String propName, String refName,
			Throwable cause) {
		super(buildMsg(propName, refName), cause);
		propertyName = propName;
		referenceName = refName;
	}

	public String getPropertyName() {
		return propertyName;
	}

	private final String propertyName;

	public String getReferenceName() {
		return referenceName;
	}

	private final String referenceName;

	private static final long serialVersionUID = 2985961066284079830L;

	/**
	 * Either name may be null, which String.format prints as "null". This happens when the failure
	 * comes before any annotated property is reached.
	 */
	private static String buildMsg(String propName, String refName) {
		return String
				.format(
						"Failed to resolve dependencies. Current property name %s, current reference name %s",
						propName, refName);
	}

}
