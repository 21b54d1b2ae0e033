/*
 * Keeps stored values in a map owned by this adapter instance; the servlet request is only passed
 * to the base class and is not read here.
 */
package com.pa.fw.web.utils.webuseraction;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class ExternalServletScopeAdapter extends ExternalScopeAdapter{


	/**
	 * A key stored with null makes fetch return null while contains still returns true.
	 */
	private final HashMap<String, Object> requestBoundAttributes = new HashMap<String, Object>();
	public ExternalServletScopeAdapter(HttpServletRequest externalContext) {
		super(externalContext);
	}

	@Override
	public boolean contains(String key) {
		return requestBoundAttributes.containsKey(key);
	}

	@Override
	public Object fetch(String key) {
		return requestBoundAttributes.get(key);
	}

	@Override
	public Object store(String key, Object value) {
		return requestBoundAttributes.put(key, value);
	}
}
