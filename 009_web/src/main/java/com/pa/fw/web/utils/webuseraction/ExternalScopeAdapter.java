package com.pa.fw.web.utils.webuseraction;

/**
 * Wraps a host-specific context so WebUserActionContext can store and look up values by string key
 * without knowing the host type.
 */
public abstract class ExternalScopeAdapter {


	protected final Object externalContext;

	public ExternalScopeAdapter(Object externalContext) {
		// Checked only when assertions are enabled; otherwise a null context is accepted.
		assert externalContext != null : "external context cannot be null";
		this.externalContext = externalContext;
	}

	/**
	 * return external context
	 * @return Object external context
	 */
	public Object getExternalContext() {
		return externalContext;
	}


	/**
	 * store object in external scope using given key, and return the object replaced
	 * @param key - object key
	 * @param value - object value
	 * @return Object
	 */
	abstract public Object store(String key, Object value);

	/**
	 * fetch object from external scope using given key
	 * @param key - object key
	 * @return Object
	 */
	abstract public Object fetch(String key);


	/**
	 * check if object with given key exists in external scope
	 * @param key - object key
	 * @return Boolean
	 */
	abstract public boolean contains(String key);
}
